/*
 * Runs the home screen: a three-column tile grid, an image slider, a navigation drawer and a
 * notice badge in the action bar. The tile set depends on login state and role as reported by
 * public_section. The slider is filled from the web list when a connection is detected, or from
 * rows cached through ImageSliderAdapter when it is not. The background tasks GetSliderImages,
 * GetNoticeStatus and Logout fetch JSON off the main thread, then update local tables and the UI
 * in onPostExecute. Tiles are dispatched by their text label, so every label written in LoadGrid
 * must match a string tested in onItemClick exactly. Request codes 2 and 3 tie
 * startActivityForResult calls to the refreshes in onActivityResult.
 */
package com.crystal.raazu.children_environment_school;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.raazu.children_environment_school.ACL.Login;
import com.crystal.raazu.children_environment_school.ACL.UserAdapter;
import com.crystal.raazu.children_environment_school.About_Us.About_Us;
import com.crystal.raazu.children_environment_school.Attendance.Attendance;
import com.crystal.raazu.children_environment_school.Attendance.Attendance_Details;
import com.crystal.raazu.children_environment_school.Attendance.Attendance_View_Admin;
import com.crystal.raazu.children_environment_school.Day_Book.DayBook;
import com.crystal.raazu.children_environment_school.Fee_Details.Fee_Details;
import com.crystal.raazu.children_environment_school.Gallery.Gallery_Album;
import com.crystal.raazu.children_environment_school.Grid_Main.DataModel;
import com.crystal.raazu.children_environment_school.Grid_Main.RecyclerViewAdapter;
import com.crystal.raazu.children_environment_school.Homework.Homework;
import com.crystal.raazu.children_environment_school.Homework.Homework_Details;
import com.crystal.raazu.children_environment_school.Library.Library_Details;
import com.crystal.raazu.children_environment_school.Marks.Marks_Entry;
import com.crystal.raazu.children_environment_school.Notice.Notice;
import com.crystal.raazu.children_environment_school.Notice.Notice_Entry;
import com.crystal.raazu.children_environment_school.Notice.StatusAdapter;
import com.crystal.raazu.children_environment_school.Routine.ClassRoutine;
import com.crystal.raazu.children_environment_school.Routine.ExamRoutine;
import com.crystal.raazu.children_environment_school.Slider.ImageSliderAdapter;
import com.crystal.raazu.children_environment_school.Staff_Account.Salary_Details;
import com.crystal.raazu.children_environment_school.Staffs.Staff;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Account;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Details;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Details_Teacher;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for two things: drawer item selection through onNavigationItemSelected,
 * and grid tile clicks through onItemClick, which RecyclerViewAdapter calls back.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, RecyclerViewAdapter.ItemListener {

    ConnectionDetector cd;
    /**
     * Helper used throughout for the login check, the user's role, the stored active user id, and
     * for showing toasts and alerts.
     */
    Public_Section public_section;
    /**
     * Local store of notice ids with a status flag; the number of rows returned by its queryCount
     * becomes the badge number on the notification icon.
     */
    StatusAdapter statusAdapter;
    /**
     * Assigned in onCreateOptionsMenu each time the menu is rebuilt, and only used for counting
     * rows.
     */
    Cursor status_cursor;
    /**
     * Local table of signed-in accounts; code in this class reads column 3 as the display name,
     * columns 4 to 6 as class and roll data, and column 7 as an image path.
     */
    UserAdapter userAdapter;
    /**
     * Every listed bottom-navigation id returns true, so the tapped item shows as selected, but
     * none of them opens a screen or changes content; any other id returns false and the item is
     * not selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_messages:
                    return true;
                case R.id.navigation_calender:
                    return true;
            }
            return false;
        }
    };

    /**
     * Receives one SliderView per slide from setSliderViews; its indicator animation and scroll
     * time are set in onCreate before any slide is added.
     */
    SliderLayout sliderLayout;
    /**
     * Spinner over the slider, hidden by setSliderViews only once at least one slide exists.
     */
    ProgressBar progressBar;
    ImageSliderAdapter imageSliderAdapter;
    /**
     * Refreshed by calling isConnectingToInternet right before each action that needs the network,
     * rather than trusting the value read at startup.
     */
    Boolean isInternetPresent = false;
    RecyclerView recyclerView;
    ArrayList<DataModel> arrayList;
    TextView header_name, header_email;
    ImageView header_image, header_image_offline;
    Cursor cursor_slider,user_cursor;
    Button login_button, account_details;
    /**
     * Id of the active account; it starts empty and is set from the stored preference in
     * Load_Navigation or from the account dialog when the user switches accounts.
     */
    String user_id = "";
    /**
     * Constructed in onCreate; setSliderViews builds its own local SliderView for each slide
     * instead of using this field.
     */
    SliderView sliderView;

    /**
     * image_list and caption_list are parallel arrays: index i holds the image URL and the caption
     * of slide i. Both are sized 100 in onCreate and are filled by the offline cache loop or by
     * GetSliderImages.
     */
    String[] image_list;
    String[] caption_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapters and public_section must be constructed before LoadGrid runs, because
        // LoadGrid queries public_section for login state and role.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imageSliderAdapter = new ImageSliderAdapter(this);
        image_list = new String[100];
        caption_list = new String[100];
        cd = new ConnectionDetector(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusAdapter = new StatusAdapter(this);
        userAdapter = new UserAdapter(this);

        public_section = new Public_Section(this);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        sliderLayout = findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        // Starts at 1 second; setSliderViews later sets 3 seconds each time it adds a slide.
        sliderLayout.setScrollTimeInSec(1);

        sliderView = new SliderView(this);

        LoadGrid();

        // With a connection, the slider and the notice ids are fetched in the background and
        // applied in onPostExecute. Without one, the slider is built at once from the cached rows.
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            new GetSliderImages().execute();
            new GetNoticeStatus().execute();
        } else {
            // Offline path: cached column 1 is the caption and column 2 is the image URL. For
            // example, three cached rows fill indices 0 to 2 and leave count at 3, so three slides
            // are added.
            cursor_slider = imageSliderAdapter.GetDetails();
            int count = 0;
            while (cursor_slider.moveToNext()) {
                String caption = cursor_slider.getString(1);
                String image_url = cursor_slider.getString(2);
                caption_list[count] = caption;
                image_list[count] = image_url;
                count++;
            }
            setSliderViews(count, image_list, caption_list);
        }

        // The toggle links the drawer to the toolbar's hamburger icon; syncState makes the icon
        // match the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // These header views are kept as fields because Load_Navigation writes to them. onResume
        // calls Load_Navigation after onCreate has finished, so the fields are set before their
        // first use.
        View headerView = navigationView.getHeaderView(0);
        header_name = (TextView) headerView.findViewById(R.id.name);
        header_email = (TextView) headerView.findViewById(R.id.email);
        header_image = (ImageView) headerView.findViewById(R.id.imageView);
        header_image_offline = (ImageView) headerView.findViewById(R.id.imageViewOffline);
        login_button = (Button) headerView.findViewById(R.id.login);
        account_details = (Button) headerView.findViewById(R.id.accounts);

        // Login is started with request code 3; onActivityResult rebuilds the grid for that code,
        // and onResume refreshes the drawer header when this screen returns.
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Login.class);
                startActivityForResult(i, 3);
            }
        });

        // Builds a picker whose first two entries are fixed actions, followed by the names (column
        // 3) of the rows that queryDetailsNotById returns for the current user_id.
        account_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false);
                builder.setTitle(Html.fromHtml("<font color='#FF7F27'> Account Details !</font>"));

                List<String> your_array_list = new ArrayList<String>();
                your_array_list.add("+ Add Account");
                your_array_list.add("- Refresh Account");
                user_cursor = userAdapter.queryDetailsNotById(user_id);
                while (user_cursor.moveToNext()) {
                    your_array_list.add(user_cursor.getString(3));
                }
                user_cursor.close();

                // The array is final so the click listener below can read the same labels it
                // shows.
                final String[] accounts = new String[your_array_list.size()];
                your_array_list.toArray(accounts);

                builder.setItems(accounts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        // Positions 0 and 1 only show a toast. Positions 2 to 6 switch accounts:
                        // the tapped name is mapped to an id with getUserId, the id is stored with
                        // SaveIdToPreference, and Load_Navigation redraws the header from that
                        // preference. For example, tapping the third entry (pos 2) uses
                        // accounts[2], which is the first stored account name. A tap at position 7
                        // or later does nothing.
                        if (pos == 0) {
                            public_section.ShowToast(accounts[0] + " Clicked !");
                        } else if (pos == 1) {
                            public_section.ShowToast(accounts[1] + " Clicked !");
                        } else if (pos == 2) {
                            user_id= public_section.getUserId(accounts[2]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        } else if (pos == 3) {
                            user_id= public_section.getUserId(accounts[3]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }else if (pos == 4) {
                            user_id= public_section.getUserId(accounts[4]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }else if (pos == 5) {
                            user_id= public_section.getUserId(accounts[5]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }else if (pos == 6) {
                            user_id= public_section.getUserId(accounts[6]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }
                    }
                });

                // The CLOSE button is added to the built dialog rather than the builder. Because
                // setCancelable(false) is set, this button or a list choice is the only way to
                // leave the dialog.
                AlertDialog dialog = builder.create();
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * True for a two-second window after the first Back press; during that window a second press
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // The first press sets the flag, shows the snackbar and schedules the flag to reset after
        // 2000 ms; a second press inside that window falls through to the default Back handling.
        // For example, presses at 0 s and 1.5 s exit the screen, but presses at 0 s and 2.5 s show
        // the snackbar twice.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;

            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Press BACK Again to Exit!", Snackbar.LENGTH_SHORT).setAction("Action", null);
            snackbar.show();

            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The badge number is the count of rows walked in the queryCount cursor; for example, a
        // cursor of 4 rows shows 4. The cast requires the notification icon to be a layer-list
        // drawable, since BadgeUtils draws into that layer set.
        MenuItem alertMenuItem = menu.findItem(R.id.notification);
        status_cursor = statusAdapter.queryCount();
        int count = 0;
        while (status_cursor.moveToNext()) {
            count++;
        }
        LayerDrawable icon = (LayerDrawable) alertMenuItem.getIcon();

        // Update LayerDrawable's BadgeDrawable
        BadgeUtils.setBadgeCount(this, icon, count);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is opened without waiting for a result, unlike the notification item below.
            Intent i = new Intent(getApplicationContext(), Settings.class);
            startActivity(i);
        } else if (id == R.id.notification) {
            Intent i = new Intent(getApplicationContext(), Notice.class);
            startActivityForResult(i, 2);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer entries open their screens directly. The "our team" entry passes user "public" to
        // Staff, matching the public tile; the admin "Staff Details" tile passes "admin" instead.
        if (id == R.id.about_school) {
            Intent i = new Intent(getApplicationContext(), About_Us.class);
            startActivity(i);
        } else if (id == R.id.nav_gallery) {
            Intent i = new Intent(getApplicationContext(), Gallery_Album.class);
            startActivity(i);
        } else if (id == R.id.our_team) {
            Intent i = new Intent(getApplicationContext(), Staff.class);
            i.putExtra("user", "public");
            startActivity(i);
        } else if (id == R.id.contact_us) {
            Intent i = new Intent(getApplicationContext(), School_Contact.class);
            startActivity(i);
        } else if (id == R.id.about_developer) {
            Intent i = new Intent(getApplicationContext(), About_Developer.class);
            startActivity(i);
        } else if (id == R.id.nav_share) {
            // Share sends the app_link string as plain text through a chooser, while the update
            // entry below opens the same link with ACTION_VIEW.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_link));
            startActivity(Intent.createChooser(i, "Share via"));
        } else if (id == R.id.update) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_link)));
            startActivity(i);
        } else if (id == R.id.logout) {
            // Logout is offered only when logged in; Logout() still asks for confirmation before
            // any network call is made.
            if (public_section.CheckLogin()) {
                Logout();
            } else {
                public_section.ShowToast("Please Login First !!!");
            }
        }

        // The drawer is closed after every selection, including ids that match no branch, and the
        // method always reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fetches the notice list so that each notice id is stored locally with status "0" for the
     * badge count.
     */
    private class GetNoticeStatus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Endpoints are built by appending a path to the base R.string.url, and the same base
            // is used for every request in this class.
            String url = getResources().getString(R.string.url) + "api/notice/list";
            String result;

            // When logged in, the authorized client is used, so the server can tailor the list to
            // the user; otherwise a plain request is made.
            if (public_section.CheckLogin()) {
                AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
                result = webreq.makeWebServiceCall(url, WebRequest.GET);
            } else {
                WebRequest webreq = new WebRequest();
                result = webreq.makeWebServiceCall(url, WebRequest.GET);
            }

            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // If the response has no "notice" array or does not parse, the JSONException is
                // caught and nothing is stored, so the badge stays as it was.
                JSONObject jsonObj = new JSONObject(result);
                JSONArray notices = jsonObj.getJSONArray("notice");
                if (notices != null && notices.length() != 0) {
                    for (int i = 0; i < notices.length(); i++) {
                        JSONObject notice = notices.getJSONObject(i);
                        String notice_id = notice.getString("notice_id");
                        // Each notice id is inserted with status "0". invalidateOptionsMenu then
                        // runs after the whole loop, so the badge is recounted once and not once
                        // per notice.
                        statusAdapter.insertDetails(notice_id, "0");
                    }
                    invalidateOptionsMenu();
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Calls the server's logout endpoint with the authorized client, then clears local account
     * data when the server confirms success.
     */
    private class Logout extends AsyncTask<String, String, String> {

        /**
         * Built when the task object is created, using the activity as its window context; it is
         * shown in onPreExecute and is non-cancelable, so the user cannot interact while the
         * request runs.
         */
        ProgressDialog pdLoading = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Logging Out... Please Wait !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = getResources().getString(R.string.url) + "api/login-check/logout";
            String result;

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            result = webreq.makeWebServiceCall(url, WebRequest.GET);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before parsing, so the dialog closes on success, on failure and on a parse
            // error alike.
            pdLoading.dismiss();

            try {
                JSONObject jsonObj = new JSONObject(result);
                int success = jsonObj.getInt("success");

                // On success, the local user rows are deleted first, and then the header and grid
                // are rebuilt so they read the state left by that deletion. Any other value of
                // success leaves local data untouched and shows a failure alert.
                if (success == 1) {
                    userAdapter.deleteEntry();
                    Load_Navigation();
                    LoadGrid();
                    public_section.ShowAlert("Logout Successfully !");
                } else {
                    public_section.ShowAlert("Logout Failed !!!");
                }
            } catch (JSONException e) {
                // Reached when the response is not JSON or has no integer "success" field.
                Toast.makeText(MainActivity.this, "Unable to Logout !!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds one slide per index from 0 to count-1, taking the URL and caption at the same index of
     * the two arrays. For example, a count of 3 adds slides 0, 1 and 2 in that order, which
     * becomes the display order.
     */
    private void setSliderViews(int count, String[] image_list, String[] caption_list) {

        // With count 0 the spinner stays visible and no slides are added.
        if (count > 0) {
            progressBar.setVisibility(View.GONE);
        }

        for (int i = 0; i < count; i++) {
            // Each iteration creates a new SliderView, so every slide is a separate view added to
            // sliderLayout.
            SliderView sliderView = new SliderView(this);
            switch (i) {
                case 0:

                    sliderView.setImageUrl(image_list[0]);
                    sliderView.setDescription(caption_list[0]);
                    break;
                case 1:

                    sliderView.setImageUrl(image_list[1]);
                    sliderView.setDescription(caption_list[1]);
                    break;
                case 2:

                    sliderView.setImageUrl(image_list[2]);
                    sliderView.setDescription(caption_list[2]);
                    break;
                case 3:

                    sliderView.setImageUrl(image_list[3]);
                    sliderView.setDescription(caption_list[3]);
                    break;
                case 4:

                    sliderView.setImageUrl(image_list[4]);
                    sliderView.setDescription(caption_list[4]);
                    break;
                case 5:

                    sliderView.setImageUrl(image_list[5]);
                    sliderView.setDescription(caption_list[5]);
                    break;
                case 6:

                    sliderView.setImageUrl(image_list[6]);
                    sliderView.setDescription(caption_list[6]);
                    break;
                case 7:

                    sliderView.setImageUrl(image_list[7]);
                    sliderView.setDescription(caption_list[7]);
                    break;
                case 8:

                    sliderView.setImageUrl(image_list[8]);
                    sliderView.setDescription(caption_list[8]);
                    break;
                case 9:

                    sliderView.setImageUrl(image_list[9]);
                    sliderView.setDescription(caption_list[9]);
                    break;
                case 10:

                    sliderView.setImageUrl(image_list[10]);
                    sliderView.setDescription(caption_list[10]);
                    break;
                case 11:

                    sliderView.setImageUrl(image_list[11]);
                    sliderView.setDescription(caption_list[11]);
                    break;
                case 12:

                    sliderView.setImageUrl(image_list[12]);
                    sliderView.setDescription(caption_list[12]);
                    break;
                case 13:

                    sliderView.setImageUrl(image_list[13]);
                    sliderView.setDescription(caption_list[13]);
                    break;
                case 14:

                    sliderView.setImageUrl(image_list[14]);
                    sliderView.setDescription(caption_list[14]);
                    break;
                case 15:

                    sliderView.setImageUrl(image_list[15]);
                    sliderView.setDescription(caption_list[15]);
                    break;
                case 16:

                    sliderView.setImageUrl(image_list[16]);
                    sliderView.setDescription(caption_list[16]);
                    break;
                case 17:

                    sliderView.setImageUrl(image_list[17]);
                    sliderView.setDescription(caption_list[17]);
                    break;
                case 18:

                    sliderView.setImageUrl(image_list[18]);
                    sliderView.setDescription(caption_list[18]);
                    break;
                case 19:

                    sliderView.setImageUrl(image_list[19]);
                    sliderView.setDescription(caption_list[19]);
                    break;
                case 20:

                    sliderView.setImageUrl(image_list[20]);
                    sliderView.setDescription(caption_list[20]);
                    break;
                case 21:

                    sliderView.setImageUrl(image_list[21]);
                    sliderView.setDescription(caption_list[21]);
                    break;
                case 22:

                    sliderView.setImageUrl(image_list[22]);
                    sliderView.setDescription(caption_list[22]);
                    break;
                case 23:

                    sliderView.setImageUrl(image_list[23]);
                    sliderView.setDescription(caption_list[23]);
                    break;
                case 24:

                    sliderView.setImageUrl(image_list[24]);
                    sliderView.setDescription(caption_list[24]);
                    break;
                case 25:

                    sliderView.setImageUrl(image_list[25]);
                    sliderView.setDescription(caption_list[25]);
                    break;
                case 26:

                    sliderView.setImageUrl(image_list[26]);
                    sliderView.setDescription(caption_list[26]);
                    break;
                case 27:

                    sliderView.setImageUrl(image_list[27]);
                    sliderView.setDescription(caption_list[27]);
                    break;
                case 28:

                    sliderView.setImageUrl(image_list[28]);
                    sliderView.setDescription(caption_list[28]);
                    break;
                case 29:

                    sliderView.setImageUrl(image_list[29]);
                    sliderView.setDescription(caption_list[29]);
                    break;
            }

            // FIT_XY stretches each image to fill the slide, ignoring its aspect ratio. The scroll
            // time is reset to 3 seconds on every pass, which overrides the 1 second set in
            // onCreate once any slide exists.
            sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            sliderLayout.addSliderView(sliderView);
            sliderLayout.setScrollTimeInSec(3);
        }
    }

    /**
     * Fetches the "app" home images without authorization, refreshes the local slider cache, and
     * builds the slider from the result.
     */
    private class GetSliderImages extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The plain client is used whether or not the user is logged in, so the slider is the
            // same for every user.
            WebRequest webreq = new WebRequest();
            String url = getResources().getString(R.string.url) + "api/home-images/list?type=app";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObj = new JSONObject(result);

                // The cache is cleared before the emptiness check, so a response with an empty
                // list leaves no cached slides for the next offline start, and it shows the "No
                // Data" toast.
                JSONArray group = jsonObj.getJSONArray("home-images");
                imageSliderAdapter.deleteEntry();
                if (group != null && group.length() != 0) {
                    int count = 0;
                    for (int i = 0; i < group.length(); i++) {
                        JSONObject json_data = group.getJSONObject(i);
                        String caption = json_data.getString("caption");
                        String image = json_data.getString("url");
                        // The server returns a relative path, and the stored URL is the base URL
                        // followed by that path; the full URL is what gets cached and shown.
                        String image_url = getApplicationContext().getResources().getString(R.string.url) + image;
                        imageSliderAdapter.insertDetails(caption, image_url);
                        // Setting count to i+1 on each pass leaves it equal to group.length()
                        // after the loop; for example, 5 entries give a count of 5.
                        count = i + 1;
                        image_list[i] = image_url;
                        caption_list[i] = caption;
                    }
                    setSliderViews(count, image_list, caption_list);
                } else {
                    Toast.makeText(getApplicationContext(), "No Data to Load !", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Rebuilds the tile list from scratch on every call, using one of three layouts: Teacher,
     * Administrator, or the default for logged-out users and Students. A logged-in user whose role
     * is none of these gets an empty grid. This method is called from onCreate, after a successful
     * logout, and when Login returns.
     */
    public void LoadGrid() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        arrayList = new ArrayList<DataModel>();

        arrayList.clear();

        // getRole is compared only when a user is logged in; a Student falls through to the same
        // default tiles as a logged-out visitor.
        if (public_section.CheckLogin() && !public_section.getRole().equals("Student")) {
            if (public_section.getRole().equals("Teacher")) {
                // Each DataModel holds a label, an icon resource and a tile colour string. The
                // label is the key onItemClick dispatches on, so renaming a label here requires
                // the same change there.
                DataModel t1 = new DataModel("About School", R.drawable.about_school, "#3E51B1");
                arrayList.add(t1);
                DataModel t2 = new DataModel("Exam Routine", R.drawable.routine, "#2E8B57");
                arrayList.add(t2);
                DataModel t3 = new DataModel("Class Routine", R.drawable.class_routine, "#008B8B");
                arrayList.add(t3);
                DataModel t4 = new DataModel("Marks Entry", R.drawable.result, "#4682B4");
                arrayList.add(t4);
                DataModel t5 = new DataModel("Attendance +", R.drawable.attendance, "#CD5C5C");
                arrayList.add(t5);
                DataModel t6 = new DataModel("Homework +", R.drawable.assignment, "#673BB7");
                arrayList.add(t6);
                DataModel t7 = new DataModel("Salary Account", R.drawable.fee_details, "#483D8B");
                arrayList.add(t7);
                DataModel t8 = new DataModel("Library Details", R.drawable.library_details, "#2F4F4F");
                arrayList.add(t8);
                DataModel t9 = new DataModel("Our Team", R.drawable.staffs, "#4682B4");
                arrayList.add(t9);
                DataModel t10 = new DataModel("Gallery", R.drawable.gallery, "#2E8B57");
                arrayList.add(t10);
                DataModel t11 = new DataModel("School Contact", R.drawable.school_contact, "#3E51B1");
                arrayList.add(t11);

                // "My Students" reuses the attendance icon; only its label decides which screen it
                // opens.
                DataModel t12 = new DataModel("My Students", R.drawable.attendance, "#CD5C5C");
                arrayList.add(t12);
            } else if (public_section.getRole().equals("Administrator")) {

                DataModel t1 = new DataModel("About School", R.drawable.about_school, "#3E51B1");
                arrayList.add(t1);
                DataModel t2 = new DataModel("Notice Entry", R.drawable.result, "#4682B4");
                arrayList.add(t2);
                DataModel t3 = new DataModel("Exam Routine", R.drawable.routine, "#2E8B57");
                arrayList.add(t3);
                DataModel t4 = new DataModel("Class Routine", R.drawable.class_routine, "#008B8B");
                arrayList.add(t4);
                DataModel t5 = new DataModel("Student Details", R.drawable.attendance, "#2F4F4F");
                arrayList.add(t5);
                DataModel t6 = new DataModel("Student Account", R.drawable.fee_details, "#3E51B1");
                arrayList.add(t6);
                DataModel t7 = new DataModel("Staff Details", R.drawable.staffs, "#CD5C5C");
                arrayList.add(t7);
                DataModel t8 = new DataModel("Day Book", R.drawable.fee_details, "#2E8B57");
                arrayList.add(t8);
                DataModel t9 = new DataModel("Bulk SMS", R.drawable.messages, "#673BB7");
                arrayList.add(t9);
                DataModel t10 = new DataModel("Attendance Report", R.drawable.attendance, "#008B8B");
                arrayList.add(t10);
                DataModel t11 = new DataModel("Gallery", R.drawable.gallery, "#4682B4");
                arrayList.add(t11);
                DataModel t12 = new DataModel("School Contact", R.drawable.school_contact, "#3E51B1");
                arrayList.add(t12);

            }

        } else {
            // Default tiles: several of them, such as Result, Attendance, Assignment, Fee Details
            // and Library Details, open their screens only after onItemClick confirms a login.
            DataModel t1 = new DataModel("About School", R.drawable.about_school, "#3E51B1");
            arrayList.add(t1);
            DataModel t2 = new DataModel("Result", R.drawable.result, "#4682B4");
            arrayList.add(t2);
            DataModel t3 = new DataModel("Exam Routine", R.drawable.routine, "#2E8B57");
            arrayList.add(t3);
            DataModel t4 = new DataModel("Class Routine", R.drawable.class_routine, "#008B8B");
            arrayList.add(t4);
            DataModel t5 = new DataModel("Attendance", R.drawable.attendance, "#CD5C5C");
            arrayList.add(t5);
            DataModel t6 = new DataModel("Assignment", R.drawable.assignment, "#673BB7");
            arrayList.add(t6);
            DataModel t7 = new DataModel("Fee Details", R.drawable.fee_details, "#483D8B");
            arrayList.add(t7);
            DataModel t8 = new DataModel("Library Details", R.drawable.library_details, "#2F4F4F");
            arrayList.add(t8);
            DataModel t9 = new DataModel("Our Team", R.drawable.staffs, "#4682B4");
            arrayList.add(t9);
            DataModel t10 = new DataModel("Gallery", R.drawable.gallery, "#2E8B57");
            arrayList.add(t10);
            DataModel t11 = new DataModel("School Contact", R.drawable.school_contact, "#3E51B1");
            arrayList.add(t11);
            DataModel t12 = new DataModel("About Developer", R.drawable.about_developer, "#CD5C5C");
            arrayList.add(t12);
        }

        // The activity is passed as both the context and the ItemListener, so taps arrive in
        // onItemClick. With 3 vertical columns, 12 tiles lay out as 4 rows.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, arrayList, this);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(DataModel item) {

        // Dispatch goes through a chain of independent if statements on the label. Because every
        // label in LoadGrid is distinct, at most one branch opens a screen per tap.
        String name = item.text;

        if (name.equals("About School")) {
            Intent i = new Intent(this, About_Us.class);
            startActivity(i);
        }

        // Result checks the connection before the login, so an offline user sees the connection
        // message even when logged out.
        if (name.equals("Result")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                if (public_section.CheckLogin()) {
                    Intent i = new Intent(getApplicationContext(),
                            com.crystal.raazu.children_environment_school.Result.Result.class);
                    startActivity(i);
                } else {
                    public_section.ShowAlert("Please Login to view Result !!!");
                }
            } else {
                public_section.ShowAlert("Internet Connection Required to view Result !!!");
            }
        }

        if (name.equals("Exam Routine")) {
            Intent i = new Intent(this, ExamRoutine.class);
            startActivity(i);
        }

        if (name.equals("Class Routine")) {
            Intent i = new Intent(this, ClassRoutine.class);
            startActivity(i);
        }

        // These viewer tiles require a login but not a connection check.
        if (name.equals("Attendance")) {
            if (public_section.CheckLogin()) {
                Intent i = new Intent(getApplicationContext(), Attendance_Details.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Please Login to view Attendance Details !!!");
            }
        }

        if (name.equals("Assignment")) {
            if (public_section.CheckLogin()) {
                Intent i = new Intent(getApplicationContext(), Homework_Details.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Please Login to view Assignment Details !!!");
            }
        }

        if (name.equals("Fee Details")) {
            if (public_section.CheckLogin()) {
                Intent i = new Intent(getApplicationContext(), Fee_Details.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Please Login to view Fee Details !!!");
            }
        }

        if (name.equals("Library Details")) {
            if (public_section.CheckLogin()) {
                Intent i = new Intent(getApplicationContext(), Library_Details.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Please Login to view Library Details !!!");
            }
        }

        if (name.equals("Gallery")) {
            Intent i = new Intent(this, Gallery_Album.class);
            startActivity(i);
        }

        // The public team view and the admin staff view open the same Staff screen; only the
        // "user" extra, "public" or "admin", tells them apart.
        if (name.equals("Our Team")) {
            Intent i = new Intent(this, Staff.class);
            i.putExtra("user", "public");
            startActivity(i);
        }

        if (name.equals("Staff Details")) {
            Intent i = new Intent(this, Staff.class);
            i.putExtra("user", "admin");
            startActivity(i);
        }

        if (name.equals("About Developer")) {
            Intent i = new Intent(this, About_Developer.class);
            startActivity(i);
        }

        if (name.equals("School Contact")) {
            Intent i = new Intent(this, School_Contact.class);
            startActivity(i);
        }

        // Salary Account is shown only to teachers and opens with no login or connection check,
        // relying on the grid offering it only after a Teacher login.
        if (name.equals("Salary Account")) {
            Intent i = new Intent(this, Salary_Details.class);
            startActivity(i);
        }

        // The teacher and admin entry screens (Homework +, Attendance +, Attendance Report, Marks
        // Entry, Notice Entry) each require a live connection at tap time and show the same alert
        // without one.
        if (name.equals("Homework +")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                Intent i = new Intent(getApplicationContext(), Homework.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }

        if (name.equals("Attendance +")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                Intent i = new Intent(getApplicationContext(), Attendance.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }

        if (name.equals("Attendance Report")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                Intent i = new Intent(getApplicationContext(), Attendance_View_Admin.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }

        if (name.equals("Marks Entry")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                Intent i = new Intent(getApplicationContext(), Marks_Entry.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }

        if (name.equals("Notice Entry")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                Intent i = new Intent(getApplicationContext(), Notice_Entry.class);
                startActivity(i);
            } else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }

        if (name.equals("Student Account")) {
            Intent i = new Intent(this, Student_Account.class);
            startActivity(i);
        }

        if (name.equals("Bulk SMS")) {
            // Bulk SMS leaves the app and opens the base URL followed by "sms/index" in whatever
            // app handles ACTION_VIEW.
            String url = getResources().getString(R.string.url) + "sms/index";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }

        if (name.equals("Student Details")) {
            Intent i = new Intent(this, Student_Details.class);
            startActivity(i);
        }

        if (name.equals("Day Book")) {
            Intent i = new Intent(this, DayBook.class);
            startActivity(i);
        }

        if (name.equals("My Students")) {
            Intent i = new Intent(this, Student_Details_Teacher.class);
            startActivity(i);
        }
    }

    /**
     * Code 2 comes from Notice and triggers a badge recount, and code 3 comes from Login and
     * rebuilds the grid for the new role. The result code and data are not checked, so a cancelled
     * screen triggers the same refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            invalidateOptionsMenu();
        }
        if (requestCode == 3) {
            LoadGrid();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running Load_Navigation on every resume keeps the drawer header in step with the login
        // state after returning from Login, Settings or any other screen.
        Load_Navigation();
    }

    /**
     * Logged in: the account button and the online image are shown, the stored id is read back
     * into user_id, and that user's row fills the header. Logged out: the login button and the
     * school's name, email and logo are shown instead.
     */
    public void Load_Navigation() {
        if (public_section.CheckLogin()) {
            account_details.setVisibility(View.VISIBLE);
            login_button.setVisibility(View.GONE);
            header_image.setVisibility(View.VISIBLE);
            header_image_offline.setVisibility(View.INVISIBLE);

            // user_id is reloaded from the preference here, so an id saved by the account dialog
            // or by Login takes effect on the next call.
            user_id = public_section.getIdFromPreference();
            user_cursor = userAdapter.queryDetailById(user_id);
            // The loop breaks after the first row, so at most one row is applied. If no row
            // matches, the header keeps the text it had before.
            while (user_cursor.moveToNext()) {
                header_name.setText(user_cursor.getString(3));
                // Joins columns 4 and 5 as the class and column 6 as the roll number; for example,
                // the values 5, A and 12 give "CLASS : 5 A      ROLL NO. 12".
                header_email.setText("CLASS : " + user_cursor.getString(4) + " " + user_cursor.getString(5) + "      ROLL NO. " + user_cursor.getString(6));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.no_image);
                requestOptions.error(R.drawable.no_image);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

                // The profile image URL is the base URL followed by the path in column 7, drawn
                // with a circular crop into the online header image.
                Glide.with(getApplicationContext())
                        .load(getResources().getString(R.string.url) + user_cursor.getString(7))
                        .apply(RequestOptions.circleCropTransform())
                        .into(header_image);
                break;
            }
            // Closed here, and the account dialog likewise closes its own query, because both
            // reuse the shared user_cursor field.
            user_cursor.close();
        } else {
            login_button.setVisibility(View.VISIBLE);
            account_details.setVisibility(View.GONE);
            header_image.setVisibility(View.INVISIBLE);
            header_image_offline.setVisibility(View.VISIBLE);
            header_name.setText(getResources().getString(R.string.school_name));
            header_email.setText(getResources().getString(R.string.email1));
            // The offline image view shows the logo as its background, while the online image view
            // is made invisible so its layout space is kept.
            header_image_offline.setBackgroundResource(R.drawable.logo);
        }
    }

    /**
     * Asks for confirmation first; YES checks the connection and starts the Logout AsyncTask,
     * whose name this method shares, and NO only closes the dialog. Local account data is cleared
     * only after the server confirms success.
     */
    public void Logout() {

        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

        alertDialog.setTitle(Html.fromHtml("<font color='#FF7F27'>" + getResources().getString(R.string.app_name) + " !</font>"));
        alertDialog.setMessage("Do you want to Logout ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The connection is checked at the moment YES is pressed; without one,
                        // only an alert is shown and the user stays logged in.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            new Logout().execute();
                        } else {
                            public_section.ShowAlert("Internet Connection Required !");
                        }
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

}
