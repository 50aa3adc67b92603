/*
 * Home screen: a grid of feature tiles chosen by login state and role, an image slider, a
 * navigation drawer whose header shows the signed-in user, and a notice badge on the toolbar. When
 * online, it fetches slider images and notice ids from the server and caches the images through
 * ImageSliderAdapter; offline, it shows the cached images. Tile taps are routed by their label
 * text in onItemClick, so the labels in LoadGrid and onItemClick must match. Login returns with
 * request 3 and Notice with request 2, and onActivityResult rebuilds the grid or the badge
 * accordingly. onResume refreshes the drawer header from the stored user.
 */
package com.crystal.school.aadarsha_school;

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
import com.crystal.school.aadarsha_school.ACL.Login;
import com.crystal.school.aadarsha_school.ACL.UserAdapter;
import com.crystal.school.aadarsha_school.About_Us.About_Us;
import com.crystal.school.aadarsha_school.Attendance.Attendance;
import com.crystal.school.aadarsha_school.Attendance.Attendance_Details;
import com.crystal.school.aadarsha_school.Attendance.Attendance_View_Admin;
import com.crystal.school.aadarsha_school.Day_Book.DayBook;
import com.crystal.school.aadarsha_school.Fee_Details.Fee_Details;
import com.crystal.school.aadarsha_school.Gallery.Gallery_Album;
import com.crystal.school.aadarsha_school.Grid_Main.DataModel;
import com.crystal.school.aadarsha_school.Grid_Main.RecyclerViewAdapter;
import com.crystal.school.aadarsha_school.Homework.Homework;
import com.crystal.school.aadarsha_school.Homework.Homework_Details;
import com.crystal.school.aadarsha_school.Library.Library_Details;
import com.crystal.school.aadarsha_school.Marks.Marks_Entry;
import com.crystal.school.aadarsha_school.Notice.Notice;
import com.crystal.school.aadarsha_school.Notice.Notice_Entry;
import com.crystal.school.aadarsha_school.Notice.StatusAdapter;
import com.crystal.school.aadarsha_school.Routine.ClassRoutine;
import com.crystal.school.aadarsha_school.Routine.ExamRoutine;
import com.crystal.school.aadarsha_school.Slider.ImageSliderAdapter;
import com.crystal.school.aadarsha_school.Staff_Account.Salary_Details;
import com.crystal.school.aadarsha_school.Staffs.Staff;
import com.crystal.school.aadarsha_school.Student_Details.Student_Account;
import com.crystal.school.aadarsha_school.Student_Details.Student_Details;
import com.crystal.school.aadarsha_school.Student_Details.Student_Details_Teacher;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, RecyclerViewAdapter.ItemListener {
    /**
     * Cursor over the cached slider rows, read only on the offline path.
     */
    Cursor cursor_slider;
    ProgressBar progressBar;
    Button account_details;
    Button login_button;
    SliderView sliderView;
    SliderLayout sliderLayout;
    ImageSliderAdapter imageSliderAdapter;
    /**
     * Slider image URLs and captions, filled by index from 0; the count of valid entries is passed
     * separately to setSliderViews. Both arrays are allocated with 100 slots.
     */
    String[] image_list;
    String[] caption_list;
    RecyclerView recyclerView;
    ArrayList<DataModel> arrayList;
    ConnectionDetector cd;
    TextView header_name;
    TextView header_email;
    ImageView header_image;
    ImageView header_image_offline;
    Boolean isInternetPresent=false;
    Cursor user_cursor;
    Cursor status_cursor;
    UserAdapter userAdapter;
    StatusAdapter statusAdapter;
    Public_Section public_section;
    /**
     * Id of the account shown in the drawer, set from preferences by Load_Navigation or by the
     * account switcher.
     */
    String user_id="";
    /**
     * Set by the first back press and cleared 2 seconds later; a second press while it is still
     * true leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageSliderAdapter=new ImageSliderAdapter(this);
        image_list=new String[100];
        caption_list=new String[100];
        cd=new ConnectionDetector(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusAdapter= new StatusAdapter(this);
        userAdapter= new UserAdapter(this);
        public_section= new Public_Section(this);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        sliderLayout = findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        // Sets a 1-second scroll interval at first; setSliderViews raises it to 3 seconds once
        // slides are added.
        sliderLayout.setScrollTimeInSec(1);
        sliderView = new SliderView(this);
        // The grid is built before the connectivity check, so tiles appear even when offline.
        LoadGrid();
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent){
            // Both tasks run without waiting for each other; the slider fills in when
            // GetSliderImages returns and the badge when GetNoticeStatus returns.
            new MainActivity.GetSliderImages().execute();
            new MainActivity.GetNoticeStatus().execute();
        }else{
            // Offline: show the slider images cached locally
            int i=0;
            // Column 1 of each cached row is the caption and column 2 the URL. i ends as the
            // number of rows read; for example, 4 cached rows give i = 4 with slots 0 to 3 filled.
            cursor_slider= imageSliderAdapter.GetDetails();
            while(cursor_slider.moveToNext()){
                String caption = cursor_slider.getString(1);
                String url = cursor_slider.getString(2);
                caption_list[i]=caption;
                image_list[i]=url;
                i++;
            }
            setSliderViews(i,image_list,caption_list);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header views are looked up here and filled later by Load_Navigation, which onResume runs
        // after onCreate.
        View headerView = navigationView.getHeaderView(0);
        header_name= headerView.findViewById(R.id.name);
        header_email= headerView.findViewById(R.id.email);
        header_image= headerView.findViewById(R.id.imageView);
        header_image_offline= headerView.findViewById(R.id.imageViewOffline);
        login_button= headerView.findViewById(R.id.login);
        account_details= headerView.findViewById(R.id.accounts);
        login_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Request code 3 marks the return from Login; onActivityResult then rebuilds the
                // grid for the new role.
                Intent intent = new Intent(getApplicationContext(),Login.class);
                startActivityForResult(intent,3);
            }
        });
        account_details.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The switcher lists two fixed actions, followed by the name (column 3) of each
                // stored account other than the current user_id.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false);
                builder.setTitle(Html.fromHtml("<font color='#FF7F27'> Account Details !</font>"));
                List<String> accountList = new ArrayList<String>();
                accountList.add("+ Add Account");
                accountList.add("- Refresh Account");
                user_cursor = userAdapter.queryDetailsNotById(user_id);
                while (user_cursor.moveToNext()) {
                    accountList.add(user_cursor.getString(3));
                }
                // The array is final so the click listener below can read the tapped entry's
                // label.
                final String[] accounts = new String[accountList.size()];
                accountList.toArray(accounts);

                builder.setItems(accounts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {
                        // The first two entries only show a toast. Positions 2 to 6 pick stored
                        // accounts: the tapped name is turned into a user id, saved as the current
                        // id, and the drawer header is reloaded. For example, tapping the third
                        // row (pos 2) switches to the first listed other account.
                        if (pos == 0) {
                            public_section.ShowToast(accounts[0]+ " Clicked !");
                        } else if (pos == 1) {
                            public_section.ShowToast(accounts[1]+ " Clicked !");

                        }else if (pos == 2) {
                            user_id = public_section.getUserId(accounts[2]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }else if (pos == 3) {
                            user_id = public_section.getUserId(accounts[3]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }else if (pos == 4) {
                            user_id = public_section.getUserId(accounts[4]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }else if (pos == 5) {
                            user_id = public_section.getUserId(accounts[5]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }else if (pos == 6) {
                            user_id = public_section.getUserId(accounts[6]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }
                    }
                });

                AlertDialog dialog = builder.create();
                // The CLOSE button is added to the built dialog, which is not cancellable by
                // tapping outside, so this button is the way out without picking an account.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // For example, the first press shows the snackbar and sets the flag, and a second press
        // within 2000 ms calls super and leaves. After 2000 ms the Handler clears the flag, so the
        // next press only shows the snackbar again.
        if(doubleBackToExitPressedOnce) {
            super.onBackPressed();
        }
        else {
            doubleBackToExitPressedOnce = true;
            Snackbar snackbar=Snackbar.make(getWindow().getDecorView().getRootView(), "Press BACK Again to Exit!", Snackbar.LENGTH_SHORT).setAction("Action", null);
            snackbar.show();
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce =false;
                }
            }, 2000);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The badge number is the count of rows queryCount returns, found by walking the cursor;
        // for example, three rows show 3. The menu, and so the badge, is rebuilt whenever
        // invalidateOptionsMenu runs.
        MenuItem item = menu.findItem(R.id.notification);
        int status=0;
        status_cursor=statusAdapter.queryCount();
        while(status_cursor.moveToNext()){
            status++;
        }
        // BadgeUtils draws onto the notification icon, which this cast requires to be a
        // LayerDrawable.
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        BadgeUtils.setBadgeCount(this, icon, status);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), Settings.class);
            startActivity(intent);
            result = true;
        }else if(id == R.id.notification){
            Intent intent = new Intent(getApplicationContext(), Notice.class);
            // Request code 2 marks the return from Notice, after which onActivityResult rebuilds
            // the menu so the badge is recounted.
            startActivityForResult(intent,2);
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.about_school) {
            Intent intent = new Intent(getApplicationContext(), About_Us.class);
            startActivity(intent);
        } else if (id == R.id.nav_gallery) {
            Intent intent = new Intent(getApplicationContext(), Gallery_Album.class);
            startActivity(intent);
        } else if (id == R.id.our_team) {
            Intent intent = new Intent(getApplicationContext(), Staff.class);
            // The "user" extra tells the Staff screen which mode to open in; the drawer always
            // uses "public".
            intent.putExtra("user","public");
            startActivity(intent);
        } else if (id == R.id.contact_us) {
            Intent intent = new Intent(getApplicationContext(), School_Contact.class);
            startActivity(intent);
        } else if (id == R.id.about_developer) {
            Intent intent = new Intent(getApplicationContext(), About_Developer.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            Intent i=new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            // Share and update both use the app link string resource, one as shared text and one
            // as a URL to open.
            i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_link));
            startActivity(Intent.createChooser(i, "Share via"));
        } else if (id == R.id.update) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_link)));
            startActivity(intent);
        }else if (id == R.id.logout) {
            // Logout is offered only when logged in; otherwise a toast explains why nothing
            // happens.
            if(public_section.CheckLogin()) {
                Logout();
            }else{
                public_section.ShowToast("Please Login First !!!");
            }
        }

        // The drawer closes after every item, including ids with no branch above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Bottom navigation items return true, which marks them as selected, but start no screen;
     * unknown ids return false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_home:

                    return true;
                case R.id.navigation_calender:

                    return true;
                case R.id.navigation_messages:
                    return true;
            }
            return false;
        }
    };

    /**
     * Adds one slider page for each index from 0 to limit-1 and hides the progress bar once there
     * is at least one. With limit 0, the bar stays visible and nothing is added. Each case takes
     * the image and caption at the same index, for indexes 0 to 29.
     */
    private void setSliderViews(int limit, String[] image_list, String[] caption_list) {
        if(limit>0) {
            progressBar.setVisibility(View.GONE);
        }
        for (int i = 0; i < limit; i++) {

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
            // FIT_XY stretches each image to the slide's bounds regardless of its aspect ratio.
            sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            sliderLayout.addSliderView(sliderView);
            sliderLayout.setScrollTimeInSec(3);

        }
    }
    @Override
    public void onItemClick(DataModel item) {
        // Routes by the tile's label text, so a label changed in LoadGrid must be changed here as
        // well. Several tiles check login or connectivity first and show an alert instead of
        // opening the screen.
        String item_name=item.text;
        if(item_name.equals("About School")){
            Intent action = new Intent(this,About_Us.class);
            startActivity(action);
        }
        if(item_name.equals("Result")){
            // Result needs both a connection and a login. Connectivity is checked first, so an
            // offline user sees the connection alert even when logged out.
            isInternetPresent= cd.isConnectingToInternet();
            if(isInternetPresent) {
                if (public_section.CheckLogin()) {
                    Intent intent = new Intent(getApplicationContext(), com.crystal.school.aadarsha_school.Result.Result.class);
                    startActivity(intent);
                }else{
                    public_section.ShowAlert("Please Login to view Result !!!");
                }
            }else {
                public_section.ShowAlert("Internet Connection Required to view Result !!!");
            }
        }
        if(item_name.equals("Exam Routine")){
            Intent action = new Intent(this,ExamRoutine.class);
            startActivity(action);
        }
        if(item_name.equals("Class Routine")){
            Intent action = new Intent(this,ClassRoutine.class);
            startActivity(action);
        }
        // Attendance, Assignment, Fee Details and Library Details check login only; the screens
        // they open decide for themselves how to handle being offline.
        if(item_name.equals("Attendance")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Attendance_Details.class);
                startActivity(intent);
            }else{
                public_section.ShowAlert("Please Login to view Attendance Details !!!");
            }
        }
        if(item_name.equals("Assignment")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Homework_Details.class);
                startActivity(intent);
            }else{
                public_section.ShowAlert("Please Login to view Assignment Details !!!");
            }
        }
        if(item_name.equals("Fee Details")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Fee_Details.class);
                startActivity(intent);
            }else{
                public_section.ShowAlert("Please Login to view Fee Details !!!");
            }
        }
        if(item_name.equals("Library Details")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Library_Details.class);
                startActivity(intent);
            }else{
                public_section.ShowAlert("Please Login to view Library Details !!!");
            }
        }
        if(item_name.equals("Gallery")){
            Intent action = new Intent(this,Gallery_Album.class);
            startActivity(action);
        }
        if(item_name.equals("Our Team")){
            // Our Team and Staff Details open the same screen, and the "user" extra selects
            // "public" or "admin" mode.
            Intent action = new Intent(this,Staff.class);
            action.putExtra("user", "public");
            startActivity(action);
        }
        if(item_name.equals("Staff Details")){
            Intent action = new Intent(this,Staff.class);
            action.putExtra("user", "admin");
            startActivity(action);
        }
        if(item_name.equals("About Developer")){
            Intent action = new Intent(this,About_Developer.class);
            startActivity(action);
        }
        if(item_name.equals("School Contact")){
            Intent action = new Intent(this,School_Contact.class);
            startActivity(action);
        }
        if(item_name.equals("Salary Account")){
            Intent action = new Intent(this,Salary_Details.class);
            startActivity(action);
        }
        if(item_name.equals("Homework +")){
            // The staff entry tiles (Homework +, Attendance +, Attendance Report, Marks Entry,
            // Notice Entry) only need a connection here; they are shown only in the staff tile
            // sets of LoadGrid.
            isInternetPresent= cd.isConnectingToInternet();
            if(isInternetPresent) {
                Intent intent = new Intent(getApplicationContext(), Homework.class);
                startActivity(intent);
            }else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(item_name.equals("Attendance +")){
            isInternetPresent= cd.isConnectingToInternet();
            if(isInternetPresent) {
                Intent intent = new Intent(getApplicationContext(), Attendance.class);
                startActivity(intent);
            }else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(item_name.equals("Attendance Report")){
            isInternetPresent= cd.isConnectingToInternet();
            if(isInternetPresent) {
                Intent intent = new Intent(getApplicationContext(), Attendance_View_Admin.class);
                startActivity(intent);
            }else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(item_name.equals("Marks Entry")){
            isInternetPresent= cd.isConnectingToInternet();
            if(isInternetPresent) {
                Intent intent = new Intent(getApplicationContext(), Marks_Entry.class);
                startActivity(intent);
            }else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(item_name.equals("Notice Entry")){
            isInternetPresent= cd.isConnectingToInternet();
            if(isInternetPresent) {
                Intent intent = new Intent(getApplicationContext(), Notice_Entry.class);
                startActivity(intent);
            }else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(item_name.equals("Student Account")){
            Intent action = new Intent(this,Student_Account.class);
            startActivity(action);
        }
        if(item_name.equals("Bulk SMS")){
            // Bulk SMS opens a page built from the base URL in an external viewer instead of an
            // activity in this app.
            String url = getResources().getString(R.string.url)+"sms/index";
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            startActivity(action);

        }
        if(item_name.equals("Student Details")){
            Intent action = new Intent(this,Student_Details.class);
            startActivity(action);
        }
        if(item_name.equals("Day Book")){
            Intent action = new Intent(this, DayBook.class);
            startActivity(action);
        }
        if(item_name.equals("My Students")){
            Intent action = new Intent(this, Student_Details_Teacher.class);
            startActivity(action);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from Notice rebuilds the menu, so the badge count is taken again from
        // statusAdapter.
        if(requestCode == 2){
            invalidateOptionsMenu();
        }
        // Returning from Login rebuilds the grid for whatever role is now stored; the drawer
        // header is refreshed separately by onResume.
        if(requestCode == 3){
            LoadGrid();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Load_Navigation();
    }
    /**
     * Fills the drawer header with either the signed-in account or the school's defaults. For a
     * signed-in user, the row for the stored id supplies the name (column 3), the two class parts
     * (columns 4 and 5), the roll number (column 6) and an image path (column 7). The image path
     * is appended to the base URL and loaded by Glide with a circle crop. If no row matches the
     * id, the header keeps its earlier text.
     */
    public void Load_Navigation(){
        if(public_section.CheckLogin()) {
            account_details.setVisibility(View.VISIBLE);
            login_button.setVisibility(View.GONE);
            header_image.setVisibility(View.VISIBLE);
            header_image_offline.setVisibility(View.INVISIBLE);
            user_id =public_section.getIdFromPreference();
            user_cursor = userAdapter.queryDetailById(user_id);
            if (user_cursor.moveToNext()) {
                header_name.setText(user_cursor.getString(3));
                header_email.setText("CLASS : "+user_cursor.getString(4) + " " + user_cursor.getString(5)+"      ROLL NO. "+user_cursor.getString(6));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(getApplicationContext()).load(getResources().getString(R.string.url) + user_cursor.getString(7)).apply(RequestOptions.circleCropTransform()).into(header_image);
            }
        }else{
            // Logged-out state: the login button replaces the account switcher, and the static
            // logo replaces the network image.
            login_button.setVisibility(View.VISIBLE);
            account_details.setVisibility(View.GONE);
            header_image.setVisibility(View.INVISIBLE);
            header_image_offline.setVisibility(View.VISIBLE);
            header_name.setText(getResources().getString(R.string.school_name));
            header_email.setText(getResources().getString(R.string.email1));
            header_image_offline.setBackgroundResource(R.drawable.logo);
        }
    }
    /**
     * Asks for confirmation first. YES starts the Logout task only when online, and NO just closes
     * the dialog.
     */
    public void Logout() {

        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle(Html.fromHtml("<font color='#FF7F27'>"+getResources().getString(R.string.app_name)+" !</font>"));
        alertDialog.setMessage("Do you want to Logout ?");
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                    new Logout().execute();
                else
                    public_section.ShowAlert("Internet Connection Required !");
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }
    /**
     * Picks the tile set. Logged-in users whose role is not Student get the Teacher or the
     * Administrator set, while users who are not logged in or are Students get the public set. A
     * logged-in role other than these three gets no tiles. The grid lays tiles out in 3 columns,
     * scrolling vertically.
     */
    public void LoadGrid(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // A new list is built on every call, so tiles from an earlier role never carry over.
        arrayList = new ArrayList<>();
        arrayList.clear();
        if(public_section.CheckLogin() && !public_section.getRole().equals("Student")) {
            if(public_section.getRole().equals("Teacher")){

                arrayList.add(new DataModel("About School",R.drawable.about_school, "#3E51B1"));
                arrayList.add(new DataModel("Exam Routine",R.drawable.routine,"#2E8B57"));
                arrayList.add(new DataModel("Class Routine",R.drawable.class_routine,"#008B8B"));
                arrayList.add(new DataModel("Marks Entry",R.drawable.result,"#4682B4"));
                arrayList.add(new DataModel("Attendance +", R.drawable.attendance, "#CD5C5C"));
                arrayList.add(new DataModel("Homework +", R.drawable.assignment, "#673BB7"));
                arrayList.add(new DataModel("Salary Account", R.drawable.fee_details, "#483D8B"));
                arrayList.add(new DataModel("Library Details", R.drawable.library_details, "#2F4F4F"));
                arrayList.add(new DataModel("Our Team", R.drawable.staffs, "#4682B4"));
                arrayList.add(new DataModel("Gallery", R.drawable.gallery, "#2E8B57"));
                arrayList.add(new DataModel("School Contact", R.drawable.school_contact, "#3E51B1"));
                arrayList.add(new DataModel("My Students", R.drawable.attendance, "#CD5C5C"));

            }else if(public_section.getRole().equals("Administrator")){
                arrayList.add(new DataModel("About School",R.drawable.about_school, "#3E51B1"));
                arrayList.add(new DataModel("Notice Entry",R.drawable.result,"#4682B4"));
                arrayList.add(new DataModel("Exam Routine",R.drawable.routine,"#2E8B57"));
                arrayList.add(new DataModel("Class Routine",R.drawable.class_routine,"#008B8B"));
                arrayList.add(new DataModel("Student Details",R.drawable.attendance, "#2F4F4F"));
                arrayList.add(new DataModel("Student Account",R.drawable.fee_details, "#3E51B1"));
                arrayList.add(new DataModel("Staff Details",R.drawable.staffs, "#CD5C5C"));
                arrayList.add(new DataModel("Day Book",R.drawable.fee_details, "#2E8B57"));
                arrayList.add(new DataModel("Bulk SMS", R.drawable.messages, "#673BB7"));
                arrayList.add(new DataModel("Attendance Report", R.drawable.attendance, "#008B8B"));
                arrayList.add(new DataModel("Gallery", R.drawable.gallery, "#4682B4"));
                arrayList.add(new DataModel("School Contact", R.drawable.school_contact, "#3E51B1"));
            }
        }else{
            arrayList.add(new DataModel("About School",R.drawable.about_school, "#3E51B1"));
            arrayList.add(new DataModel("Result",R.drawable.result,"#4682B4"));
            arrayList.add(new DataModel("Exam Routine",R.drawable.routine,"#2E8B57"));
            arrayList.add(new DataModel("Class Routine",R.drawable.class_routine,"#008B8B"));
            arrayList.add(new DataModel("Attendance", R.drawable.attendance, "#CD5C5C"));
            arrayList.add(new DataModel("Assignment", R.drawable.assignment, "#673BB7"));
            arrayList.add(new DataModel("Fee Details", R.drawable.fee_details, "#483D8B"));
            arrayList.add(new DataModel("Library Details", R.drawable.library_details, "#2F4F4F"));
            arrayList.add(new DataModel("Our Team", R.drawable.staffs, "#4682B4"));
            arrayList.add(new DataModel("Gallery", R.drawable.gallery, "#2E8B57"));
            arrayList.add(new DataModel("School Contact", R.drawable.school_contact, "#3E51B1"));
            arrayList.add(new DataModel("About Developer", R.drawable.about_developer, "#CD5C5C"));
        }

        // This activity is passed as the ItemListener, so every tile tap arrives in onItemClick.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(MainActivity.this, arrayList,this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(MainActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }
    private class GetNoticeStatus extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {


            String url = getResources().getString(R.string.url)+"api/notice/list";
            String result;
            // Signed-in users call through AuthorizedWebRequest and others through plain
            // WebRequest, both on the same notice URL.
            if(public_section.CheckLogin()) {
                AuthorizedWebRequest authWebreq = new AuthorizedWebRequest(getApplicationContext());
                result = authWebreq.makeWebServiceCall(url, WebRequest.GETRequest);
            }else{
                WebRequest webreq = new WebRequest();
                result = webreq.makeWebServiceCall(url, WebRequest.GETRequest);
            }
            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                // Expects a "notice" array. Each notice_id is stored with status "0", and the menu
                // is then invalidated so the badge is recounted. Bad JSON or an empty array
                // changes nothing.
                JSONObject jsonObj = new JSONObject(result);
                JSONArray group = jsonObj.getJSONArray("notice");

                if (group == null || group.length() == 0) {

                } else {
                    for (int i = 0; i < group.length(); i++) {

                        JSONObject json_data = group.getJSONObject(i);
                        String notice_id = json_data.getString("notice_id");
                        statusAdapter.insertDetails(notice_id,"0");
                    }
                    invalidateOptionsMenu();
                }
            } catch (JSONException e) {
            }
        }
    }
    private class GetSliderImages extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {


            // A plain WebRequest is used, so the slider loads whether or not anyone is logged in.
            WebRequest webreq= new WebRequest();
            String url = getResources().getString(R.string.url)+"api/home-images/list?type=app";
            String result = webreq.makeWebServiceCall(url, WebRequest.GETRequest);
            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Expects a "home-images" array of objects with "caption" and "url".
                JSONArray group = jsonObj.getJSONArray("home-images");
                // The cache is cleared before the emptiness check, so an empty list also empties
                // the offline slider cache.
                imageSliderAdapter.deleteEntry();

                if (group == null || group.length() == 0) {
                    Toast.makeText(getApplicationContext(), "No Data to Load !", Toast.LENGTH_SHORT).show();
                } else {
                    int i;
                    for (i = 0; i < group.length(); i++) {

                        JSONObject json_data = group.getJSONObject(i);
                        String caption = json_data.getString("caption");
                        // The server's url is joined to the base URL before caching, so the
                        // offline path reads back a full address.
                        String url= getApplicationContext().getResources().getString(R.string.url)+json_data.getString("url");
                        imageSliderAdapter.insertDetails(caption,url);
                        image_list[i]=url;
                        caption_list[i]=caption;
                    }
                    // After the loop i equals the array length, which is the number of slides to
                    // build.
                    setSliderViews(i,image_list,caption_list);
                }
            } catch (JSONException e) {
            }
        }
    }
    private class Logout extends AsyncTask<String,String,String> {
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


            String url = getResources().getString(R.string.url)+"api/login-check/logout";
            AuthorizedWebRequest authWebreq= new AuthorizedWebRequest(getApplicationContext());
            String result = authWebreq.makeWebServiceCall(url, WebRequest.GETRequest);
            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            pdLoading.dismiss();

            try {
                JSONObject jsonObj = new JSONObject(result);
                // Only a "success" value of 1 clears the stored users. The drawer and grid are
                // then rebuilt, and they show the logged-out state if CheckLogin now reports no
                // login; any other reply leaves the session as it was.
                if (jsonObj.getInt("success") == 1) {

                    userAdapter.deleteEntry();
                    Load_Navigation();
                    LoadGrid();
                    public_section.ShowAlert("Logout Successfully !");

                } else {
                    public_section.ShowAlert("Logout Failed !!!");
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks "success", ends here and changes no
                // stored state.
                Toast.makeText(MainActivity.this, "Unable to Logout !!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
