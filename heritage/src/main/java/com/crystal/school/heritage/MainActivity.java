/*
 * Home screen. It builds a three-column grid of feature tiles chosen by the user's role, runs an
 * image slider fed from the server or from the local cache, puts a notice-count badge on the
 * toolbar, and keeps the navigation drawer header in step with the current login. Grid taps are
 * dispatched by tile text in onItemClick, so LoadGrid and onItemClick must use identical strings.
 * The Login and Notice screens are started for results 3 and 2, and onActivityResult answers by
 * rebuilding the grid or the badge. Public_Section supplies the login state, the role and the
 * saved user id that the header, the account switcher and logout all read.
 */
package com.crystal.school.heritage;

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
import com.crystal.school.heritage.ACL.Login;
import com.crystal.school.heritage.ACL.UserAdapter;
import com.crystal.school.heritage.About_Us.About_Us;
import com.crystal.school.heritage.Attendance.Attendance;
import com.crystal.school.heritage.Attendance.Attendance_Details;
import com.crystal.school.heritage.Attendance.Attendance_View_Admin;
import com.crystal.school.heritage.Day_Book.DayBook;
import com.crystal.school.heritage.Fee_Details.Fee_Details;
import com.crystal.school.heritage.Gallery.Gallery_Album;
import com.crystal.school.heritage.Grid_Main.DataModel;
import com.crystal.school.heritage.Grid_Main.RecyclerViewAdapter;
import com.crystal.school.heritage.Homework.Homework;
import com.crystal.school.heritage.Homework.Homework_Details;
import com.crystal.school.heritage.Library.Library_Details;
import com.crystal.school.heritage.Marks.Marks_Entry;
import com.crystal.school.heritage.Notice.Notice;
import com.crystal.school.heritage.Notice.Notice_Entry;
import com.crystal.school.heritage.Notice.StatusAdapter;
import com.crystal.school.heritage.Routine.ClassRoutine;
import com.crystal.school.heritage.Routine.ExamRoutine;
import com.crystal.school.heritage.Slider.ImageSliderAdapter;
import com.crystal.school.heritage.Staff_Account.Salary_Details;
import com.crystal.school.heritage.Staffs.Staff;
import com.crystal.school.heritage.Student_Details.Student_Account;
import com.crystal.school.heritage.Student_Details.Student_Details;
import com.crystal.school.heritage.Student_Details.Student_Details_Teacher;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the drawer item listener and as the tile click listener handed to RecyclerViewAdapter
 * in LoadGrid.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RecyclerViewAdapter.ItemListener {

    SliderLayout sliderLayout;
    SliderView sliderView;
    RecyclerView recyclerView;
    ArrayList<DataModel> arrayList;
    /**
     * Local table of slider captions and URLs, filled by GetSliderImages and read by the offline
     * branch of onCreate.
     */
    ImageSliderAdapter imageSliderAdapter;
    /**
     * Local table of notice ids, filled by GetNoticeStatus and counted for the toolbar badge.
     */
    StatusAdapter statusAdapter;
    /**
     * Local table of stored user accounts, read for the header and the account switcher and
     * cleared on a successful logout.
     */
    UserAdapter userAdapter;
    Public_Section public_section;
    Cursor cursor_slider,status_cursor,user_cursor;
    ConnectionDetector cd;
    Button account_details,login_button;
    TextView header_email,header_name;
    ImageView header_image,header_image_offline;
    /**
     * Bottom bar handler: returning true for the three known items lets the bar mark them
     * selected, but no screen changes; any other id returns false, so the selection stays as it
     * was.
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
    Boolean isInternetPresent = false;
    ProgressBar progressBar;
    /**
     * user_id holds the id of the account shown in the header; it starts empty and is set by
     * Load_Navigation from the saved preference or by the account switcher.
     */
    String image_list[],caption_list[],user_id="";
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is still true
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageSliderAdapter = new ImageSliderAdapter(MainActivity.this);
        // Both arrays have a fixed size of 100 and are shared by the offline loader and
        // GetSliderImages, each of which fills them from index 0 and passes the count to
        // setSliderViews.
        image_list = new String[100];
        caption_list = new String[100];
        cd = new ConnectionDetector(this);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        statusAdapter = new StatusAdapter(this);
        userAdapter = new UserAdapter(this);
        public_section = new Public_Section(this);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        sliderLayout = (SliderLayout)findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        // The scroll interval starts at 1 second, and setSliderViews raises it to 3 as soon as any
        // slide is added.
        sliderLayout.setScrollTimeInSec(1);
        sliderView = new SliderView(this);
        // The grid is built before the network work starts, so tiles appear while the slider and
        // the notices are still loading.
        LoadGrid();
        // First check if Internet Connection available
        isInternetPresent = cd.isConnectingToInternet();
        // Online, both tasks run and fill the slider and the badge when their responses arrive.
        // Offline, the slider comes from the image table of the last successful download, and the
        // badge counts whatever notice rows already exist.
        if (isInternetPresent) {
            // Get Slider Images and Notice Status
            new GetSliderImages().execute();
            new GetNoticeStatus().execute();
        } else {
            // Get Slider Images from Database
            int i = 0;
            cursor_slider = imageSliderAdapter.GetDetails();
            while (cursor_slider.moveToNext()) {
                // Column 1 is the caption and column 2 the full image URL, as GetSliderImages
                // stored them.
                String caption = cursor_slider.getString(1);
                String url = cursor_slider.getString(2);
                caption_list[i] = caption;
                image_list[i] = url;
                i++;
            }
            // i is the number of cached images; with 0, nothing is added and the progress bar
            // stays visible.
            setSliderViews(i, image_list, caption_list);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header views are looked up here, before onResume first calls Load_Navigation, which
        // needs them assigned.
        View headerView = navigationView.getHeaderView(0);
        header_name = (TextView) headerView.findViewById(R.id.name);
        header_email = (TextView) headerView.findViewById(R.id.email);
        header_image = (ImageView) headerView.findViewById(R.id.imageView);
        header_image_offline = (ImageView) headerView.findViewById(R.id.imageViewOffline);
        login_button = (Button)headerView.findViewById(R.id.login);
        account_details = (Button)headerView.findViewById(R.id.accounts);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),Login.class);
                // Request code 3 makes onActivityResult rebuild the grid when Login returns, so
                // the tiles match the new role.
                startActivityForResult(intent,3);
            }
        });
        account_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // The dialog cannot be dismissed by tapping outside; the CLOSE button added below
                // is the way to leave without choosing.
                builder.setCancelable(false);
                builder.setTitle(Html.fromHtml("<font color='" + "#FF7F27" + "'> Account Details !</font>"));
                List<String> accountNames = new ArrayList<>();
                accountNames.add("+ Add Account");
                accountNames.add("- Refresh Account");
                // Lists every stored account except the one in user_id, by the name in column 3,
                // after the two fixed action entries.
                user_cursor = userAdapter.queryDetailsNotById(user_id);
                while (user_cursor.moveToNext()){
                    accountNames.add(user_cursor.getString(3));
                }
                user_cursor.close();
                final String accounts[] = new String[accountNames.size()];
                accountNames.toArray(accounts);
                // Positions 0 and 1 are the fixed entries and only show a toast. Positions 2 to 6
                // are the listed accounts: with three other accounts stored, tapping position 3
                // picks the second of them. Picking one resolves its id from the shown name, saves
                // it as the current id and redraws the header. Positions above 6 do nothing.
                builder.setItems(accounts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        if(pos==0){
                            public_section.ShowToast(accounts[0]+" Clicked !");
                        } else if (pos==1) {
                            public_section.ShowToast(accounts[1]+" Clicked !");
                        } else if (pos==2) {
                            user_id = public_section.getUserId(accounts[2]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        } else if (pos==3) {
                            user_id = public_section.getUserId(accounts[3]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        } else if (pos==4) {
                            user_id = public_section.getUserId(accounts[4]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        } else if (pos==5) {
                            user_id = public_section.getUserId(accounts[5]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        } else if (pos==6) {
                            user_id = public_section.getUserId(accounts[6]);
                            public_section.SaveIdToPreference(user_id);
                            Load_Navigation();
                        }
                    }
                });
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
    @Override
    public void onBackPressed() {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                doubleBackToExitPressedOnce = true;
                // The Snackbar attaches to the window's root view and is recoloured with
                // colorPrimary after it is shown.
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Press BACK Again to Exit!", Snackbar.LENGTH_SHORT).setAction("Action", null);
                snackbar.show();
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
                // Clearing the flag after 2000 ms means presses further apart than that each count
                // as a first press.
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
        MenuItem item =  menu.findItem(R.id.notification);
        // The badge number is the row count of queryCount, found by stepping through the cursor,
        // so 0 rows gives 0.
        int count = 0;
        status_cursor = statusAdapter.queryCount();
        while (status_cursor.moveToNext()){
            count++;
        }
        // The notification item's icon must be a LayerDrawable, or this cast throws
        // ClassCastException.
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        // This method runs again after each invalidateOptionsMenu, which is how the badge gets
        // refreshed.
        BadgeUtils.setBadgeCount(this, icon, count);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = false;
        int id = item.getItemId();
        if(id == R.id.action_settings){
            Intent intent = new Intent(getApplicationContext(),com.crystal.school.heritage.Settings.class);
            startActivity(intent);
            handled = true;
        } else if (id == R.id.notification) {
            Intent intent = new Intent(getApplicationContext(),Notice.class);
            // Request code 2 makes onActivityResult invalidate the menu when Notice returns, which
            // recounts the badge.
            startActivityForResult(intent,2);
            handled = true;
        } else {
            // Other items fall through to the superclass, and its result is returned.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.about_school) {
            Intent intent = new Intent(getApplicationContext(),About_Us.class);
            startActivity(intent);
        } else if (id == R.id.nav_gallery){
            Intent intent = new Intent(getApplicationContext(),Gallery_Album.class);
            startActivity(intent);
        } else if (id == R.id.our_team){
            Intent intent = new Intent(getApplicationContext(),Staff.class);
            // Staff receives the "public" extra here; the Staff Details tile passes "admin"
            // instead.
            intent.putExtra("user","public");
            startActivity(intent);
        } else if (id == R.id.contact_us){
            Intent intent = new Intent(getApplicationContext(),School_Contact.class);
            startActivity(intent);
        } else if (id == R.id.about_developer){
            Intent intent = new Intent(getApplicationContext(),About_Developer.class);
            startActivity(intent);
        } else if (id == R.id.nav_share){
            // Shares the app link from resources as plain text through the system chooser; Update
            // below opens the same link with ACTION_VIEW.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_link));
            startActivity(Intent.createChooser(i, "Share via"));
        } else if (id == R.id.update){
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.app_link)));
            startActivity(intent);
        } else if(id == R.id.logout) {
            // Logging out asks for confirmation first; without a login, only a toast is shown.
            if(public_section.CheckLogin()) {
                Logout();
            } else {
                public_section.ShowToast("Please Login First !!!");
            }
        }
        // The drawer closes after every selection, and true is returned even for ids that no
        // branch handles.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Adds one SliderView for each index from 0 to limit - 1, each with the URL and caption at
     * that index. Indices 0 to 29 have their own case; a larger index falls to default, so that
     * view gets no URL or caption but is still added.
     */
    private void setSliderViews(int limit,String image_list[],String caption_list[]) {
        // The progress bar is hidden only when at least one slide exists; with limit 0 it stays
        // visible.
        if (limit>0){
            progressBar.setVisibility(View.GONE);
        }
        for (int i = 0; i <limit ; i++) {
            SliderView sliderView = new SliderView(this);
            switch(i){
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
                default:
                    break;
            }
            // FIT_XY stretches each image to the slide bounds whatever its aspect ratio.
            sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            sliderLayout.addSliderView(sliderView);
            sliderLayout.setScrollTimeInSec(3);
        }
    }
    @Override
    public void onItemClick(DataModel item) {
        // Dispatches on the tile text, so every string compared here must equal one added in
        // LoadGrid; the checks are separate ifs, but at most one can match a given text.
        String text = item.text;
        if(text.equals("About School")){
            Intent intent = new Intent(MainActivity.this, About_Us.class);
            startActivity(intent);
        }
        // Result needs both a connection and a login; the connection is checked first, so an
        // offline user sees the connection alert even when logged out.
        if(text.equals("Result")){
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent){
                if(public_section.CheckLogin()) {
                    Intent intent = new Intent(getApplicationContext(), com.crystal.school.heritage.Result.Result.class);
                    startActivity(intent);
                }
                else {
                    public_section.ShowAlert("Please Login to view Result !!!");
                }
            }
            else{
                public_section.ShowAlert("Internet Connection Required to view Result !!!");
            }
        }
        if(text.equals("Exam Routine")){
            Intent intent = new Intent(MainActivity.this, ExamRoutine.class);
            startActivity(intent);
        }
        if(text.equals("Class Routine")) {
            Intent intent = new Intent(MainActivity.this, ClassRoutine.class);
            startActivity(intent);
        }
        // These student tiles need only a login and open their screens whatever the connectivity.
        if(text.equals("Attendance")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Attendance_Details.class);
                startActivity(intent);
            }
            else {
                public_section.ShowAlert("Please Login to view Attendance Details !!!");
            }
        }
        if(text.equals("Assignment")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Homework_Details.class);
                startActivity(intent);
            }
            else {
                public_section.ShowAlert("Please Login to view Assignment Details !!!");
            }
        }
        if(text.equals("Fee Details")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Fee_Details.class);
                startActivity(intent);
            }
            else {
                public_section.ShowAlert("Please Login to view Fee Details !!!");
            }
        }
        if(text.equals("Library Details")){
            if(public_section.CheckLogin()) {
                Intent intent = new Intent(getApplicationContext(), Library_Details.class);
                startActivity(intent);
            }
            else {
                public_section.ShowAlert("Please Login to view Library Details !!!");
            }
        }
        if(text.equals("Gallery")){
            Intent intent = new Intent(MainActivity.this, Gallery_Album.class);
            startActivity(intent);
        }
        if(text.equals("Our Team")){
            Intent intent = new Intent(MainActivity.this, Staff.class);
            intent.putExtra("user","public");
            startActivity(intent);
        }
        // Our Team and Staff Details open the same Staff screen and differ only in the "user"
        // extra.
        if(text.equals("Staff Details")){
            Intent intent = new Intent(MainActivity.this, Staff.class);
            intent.putExtra("user","admin");
            startActivity(intent);
        }
        if(text.equals("About Developer")) {
            Intent intent = new Intent(MainActivity.this, About_Developer.class);
            startActivity(intent);
        }
        if(text.equals("School Contact")) {
            Intent intent = new Intent(MainActivity.this, School_Contact.class);
            startActivity(intent);
        }
        if(text.equals("Salary Account")){
            Intent intent = new Intent(MainActivity.this,Salary_Details.class);
            startActivity(intent);
        }
        // The entry and report screens below need a connection but get no login check here; their
        // tiles appear only in the Teacher or Administrator grid.
        if(text.equals("Homework +")){
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent){
                Intent intent = new Intent(getApplicationContext(),Homework.class);
                startActivity(intent);
            }
            else{
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(text.equals("Attendance +")){
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent){
                Intent intent = new Intent(getApplicationContext(),Attendance.class);
                startActivity(intent);
            }
            else{
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(text.equals("Attendance Report")){
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent){
                Intent intent = new Intent(getApplicationContext(),Attendance_View_Admin.class);
                startActivity(intent);
            }
            else{
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(text.equals("Marks Entry")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                Intent intent = new Intent(getApplicationContext(), Marks_Entry.class);
                startActivity(intent);
            } else {
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(text.equals("Notice Entry")){
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent){
                Intent intent = new Intent(getApplicationContext(),Notice_Entry.class);
                startActivity(intent);
            }
            else{
                public_section.ShowAlert("Internet Connection Required !");
            }
        }
        if(text.equals("Student Account")){
            Intent intent = new Intent(MainActivity.this,Student_Account.class);
            startActivity(intent);
        }
        // Bulk SMS leaves the app and opens the server's sms page with ACTION_VIEW, typically in a
        // browser.
        if(text.equals("Bulk SMS")){
            String url = getResources().getString(R.string.url) +"sms/index";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
        if(text.equals("Student Details")){
            Intent intent = new Intent(MainActivity.this,Student_Details.class);
            startActivity(intent);
        }
        if(text.equals("Day Book")){
            Intent intent = new Intent(MainActivity.this, DayBook.class);
            startActivity(intent);
        }
        if(text.equals("My Students")){
            Intent intent = new Intent(MainActivity.this, Student_Details_Teacher.class);
            startActivity(intent);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is the Notice screen: invalidating the menu recomputes the badge. Code 3 is
        // Login: the grid is rebuilt for the role now stored. Both run for any resultCode.
        if(requestCode==2){
            invalidateOptionsMenu();
        }
        if(requestCode==3){
            LoadGrid();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen returns to the foreground, so the
        // header reflects logins or account switches made elsewhere.
        Load_Navigation();
    }
    /**
     * Load Slider Images
     * **/
    private class GetSliderImages extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // A plain WebRequest, so the slider list is fetched without authorization.
            WebRequest webreq = new WebRequest();
            String url = getResources().getString(R.string.url)+"api/home-images/list?type=app";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // getJSONArray throws when "home-images" is missing, so the cache is kept in that
                // case.
                JSONObject jsonObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray group = jsonObj.getJSONArray("home-images");
                // Old cached images are removed once the array is read, before the empty check, so
                // an empty list also clears the cache.
                imageSliderAdapter.deleteEntry();
                if (group==null||group.length()==0){
                    Toast.makeText(getApplicationContext(),"No Data to Load !",Toast.LENGTH_SHORT).show();
                }
                else {
                    int i;
                    for (i = 0; i < group.length(); i++) {
                        JSONObject json_data = group.getJSONObject(i);
                        String caption = json_data.getString("caption");
                        // The stored URL is the server base plus the relative path from the
                        // response, so the offline path can load it as it is.
                        String url = getApplicationContext().getResources().getString(R.string.url)+ json_data.getString("url");
                        // Each image goes to the cache and to slot i of both arrays; after the
                        // loop, i equals the count passed to setSliderViews.
                        imageSliderAdapter.insertDetails(caption,url);
                        image_list[i] = url;
                        caption_list[i] = caption;
                    }
                    setSliderViews(i, image_list,caption_list);
                }
            }catch (JSONException e) { }
        }
    }
    /**
     * Get Notice Status
     * **/
    private class GetNoticeStatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String url = getResources().getString(R.string.url) +"api/notice/list";
            String result;
            // Logged-in users fetch the notice list with authorization and others without; both
            // use the same URL.
            if (public_section.CheckLogin()) {
                AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
                result = webreq.makeWebServiceCall(url, WebRequest.GET);
            }
            else {
                WebRequest webreq = new WebRequest();
                result = webreq.makeWebServiceCall(url, WebRequest.GET);
            }
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray notices = jsonObj.getJSONArray("notice");
                if (notices != null && notices.length() != 0){
                    // looping through all notices
                    for (int i = 0; i < notices.length(); i++) {
                        JSONObject c = notices.getJSONObject(i);
                        String notice_id = c.getString("notice_id");
                        // Each notice id is recorded with status "0" in the local notice table
                        // that queryCount reads for the badge.
                        statusAdapter.insertDetails(notice_id,"0");
                    }
                    // The menu is invalidated only after a non-empty list, so onCreateOptionsMenu
                    // recounts the badge.
                    invalidateOptionsMenu();
                }
            }catch (JSONException e) { }
        }
    }

    /**
     * Logout current user
     * **/
    private class Logout extends AsyncTask<String, String, String> {
        /**
         * Shown before the request and not cancelable, then dismissed first in onPostExecute, so
         * it closes on every outcome.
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
            String url = getResources().getString(R.string.url) +"api/login-check/logout";
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // getInt throws when "success" is missing or not a number, and that case is
                // reported as Unable to Logout.
                int success = jsonObj.getInt("success");
                // Only success == 1 counts; any other number shows the failure alert and keeps the
                // stored accounts.
                if (success == 1) {
                    // The stored user rows are removed before the header and grid are redrawn, so
                    // both redraws see the state after deletion.
                    userAdapter.deleteEntry();
                    Load_Navigation();
                    LoadGrid();
                    public_section.ShowAlert("Logout Successfully !");
                }
                else {
                    public_section.ShowAlert("Logout Failed !!!");
                }
            }catch (JSONException e) {
                Toast.makeText(MainActivity.this,"Unable to Logout !!!",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shows either the logged-in header (accounts button and user photo) or the public header
     * (login button and school logo), toggling both image views so that one is visible and the
     * other is not.
     */
    public void Load_Navigation(){
        if(public_section.CheckLogin()){
            account_details.setVisibility(View.VISIBLE);
            login_button.setVisibility(View.GONE);
            header_image.setVisibility(View.VISIBLE);
            header_image_offline.setVisibility(View.INVISIBLE);
            user_id = public_section.getIdFromPreference();
            // Reads the user row for the saved id: column 3 is the name, columns 4 and 5 form the
            // class, column 6 is the roll number and column 7 the photo path relative to the
            // server base. For values "X", "A" and "12", the line reads "CLASS : X A      ROLL NO.
            // 12". If no row matches, the header text stays as it was.
            user_cursor = userAdapter.queryDetailById(user_id);
            if (user_cursor.moveToNext()){
                header_name.setText(user_cursor.getString(3));
                header_email.setText("CLASS : "+user_cursor.getString(4) + " " +user_cursor.getString(5)+ "      ROLL NO. "+user_cursor.getString(6));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide loads the photo asynchronously and crops it to a circle before placing it
                // in header_image.
                Glide.with(getApplicationContext())
                        .load(getResources().getString(R.string.url) + user_cursor.getString(7))
                        .apply(RequestOptions.circleCropTransform())
                        .into(header_image);
            }
        }
        else {
            login_button.setVisibility(View.VISIBLE);
            account_details.setVisibility(View.GONE);
            header_image.setVisibility(View.INVISIBLE);
            header_image_offline.setVisibility(View.VISIBLE);
            // When logged out, the header falls back to the school name, email and logo from
            // resources.
            header_name.setText(getResources().getString(R.string.school_name));
            header_email.setText(getResources().getString(R.string.email1));
            header_image_offline.setBackgroundResource(R.drawable.logo);
        }
    }
    /**
     * In new Logout() below, the name refers to the inner AsyncTask class, not to this method,
     * since Java keeps type and method names in separate namespaces.
     */
    public void Logout(){
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle(Html.fromHtml("<font color='" + "#FF7F27" + "'>"+getResources().getString(R.string.app_name)+" !</font>"));
        alertDialog.setMessage("Do you want to Logout ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // Connectivity is checked at the moment YES is pressed, not when the dialog
                // opened.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent){
                    new Logout().execute();
                }
                else{
                    public_section.ShowAlert("Internet Connection Required !");
                }
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Rebuilds the tile list from scratch for the current role, then installs a new adapter and a
     * 3-column vertical GridLayoutManager; each of the three role lists has 12 tiles, which makes
     * 4 rows.
     */
    public void LoadGrid(){
        String about_school = "About School";
        String result = "Result";
        String exm_routine = "Exam Routine";
        String class_routine = "Class Routine";
        String fee = "Fee Details";
        String attendance = "Attendance";
        String assg = "Assignment";
        String lib_details = "Library Details";
        String our_team = "Our Team";
        String gallery = "Gallery";
        String school_contact = "School Contact";
        String about_developer = "About Developer";
        String homework = "Homework +";
        String attendance_entry = "Attendance +";
        String attendance_view = "Attendance Report";
        String marks_entry = "Marks Entry";
        String notice_entry = "Notice Entry";
        String stud_account = "Student Account";
        String sms = "Bulk SMS";
        String staff_details = "Staff Details";
        String student_details = "Student Details";
        String day_book = "Day Book";
        String salary_account = "Salary Account";
        String my_students = "My Students";

        // recyclerView is looked up here rather than earlier in onCreate, so LoadGrid must run
        // before anything else uses it.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        arrayList = new ArrayList<>();
        arrayList.clear();
        // The order of the tests matters: when no one is logged in, the first test is true and
        // getRole is never called. Logged-out users and students get the same list, and a
        // logged-in role matching none of the three strings gets an empty grid.
        if(!public_section.CheckLogin() || ( public_section.getRole().equals("Student"))) {
            arrayList.add(new DataModel(about_school, R.drawable.about_school, "#3E51B1"));
            arrayList.add(new DataModel(result, R.drawable.result, "#4682B4"));
            arrayList.add(new DataModel(exm_routine, R.drawable.routine, "#2E8B57"));
            arrayList.add(new DataModel(class_routine, R.drawable.class_routine, "#008B8B"));
            arrayList.add(new DataModel(attendance, R.drawable.attendance, "#CD5C5C"));
            arrayList.add(new DataModel(assg, R.drawable.assignment, "#673BB7"));
            arrayList.add(new DataModel(fee, R.drawable.fee_details, "#483D8B"));
            arrayList.add(new DataModel(lib_details, R.drawable.library_details, "#2F4F4F"));
            arrayList.add(new DataModel(our_team, R.drawable.staffs, "#4682B4"));
            arrayList.add(new DataModel(gallery, R.drawable.gallery, "#2E8B57"));
            arrayList.add(new DataModel(school_contact, R.drawable.school_contact, "#3E51B1"));
            arrayList.add(new DataModel(about_developer, R.drawable.about_developer, "#CD5C5C"));
        }else if(public_section.getRole().equals("Teacher")){
            arrayList.add(new DataModel(about_school, R.drawable.about_school, "#3E51B1"));
            arrayList.add(new DataModel(exm_routine, R.drawable.routine, "#2E8B57"));
            arrayList.add(new DataModel(class_routine, R.drawable.class_routine, "#008B8B"));
            arrayList.add(new DataModel(marks_entry, R.drawable.result, "#4682B4"));
            arrayList.add(new DataModel(attendance_entry, R.drawable.attendance, "#CD5C5C"));
            arrayList.add(new DataModel(homework, R.drawable.assignment, "#673BB7"));
            arrayList.add(new DataModel(salary_account, R.drawable.fee_details, "#483D8B"));
            arrayList.add(new DataModel(lib_details, R.drawable.library_details, "#2F4F4F"));
            arrayList.add(new DataModel(our_team, R.drawable.staffs, "#4682B4"));
            arrayList.add(new DataModel(gallery, R.drawable.gallery, "#2E8B57"));
            arrayList.add(new DataModel(school_contact, R.drawable.school_contact, "#3E51B1"));
            arrayList.add(new DataModel(my_students, R.drawable.attendance, "#CD5C5C"));
        }
        else if(public_section.getRole().equals("Administrator")){
            arrayList.add(new DataModel(about_school, R.drawable.about_school, "#3E51B1"));
            arrayList.add(new DataModel(notice_entry, R.drawable.result, "#4682B4"));
            arrayList.add(new DataModel(exm_routine, R.drawable.routine, "#2E8B57"));
            arrayList.add(new DataModel(class_routine, R.drawable.class_routine, "#008B8B"));
            arrayList.add(new DataModel(student_details, R.drawable.attendance, "#2F4F4F"));
            arrayList.add(new DataModel(stud_account, R.drawable.fee_details, "#3E51B1"));
            arrayList.add(new DataModel(staff_details, R.drawable.staffs, "#CD5C5C"));
            arrayList.add(new DataModel(day_book, R.drawable.fee_details, "#2E8B57"));
            arrayList.add(new DataModel(sms, R.drawable.messages, "#673BB7"));
            arrayList.add(new DataModel(attendance_view, R.drawable.attendance, "#008B8B"));
            arrayList.add(new DataModel(gallery, R.drawable.gallery, "#4682B4"));
            arrayList.add(new DataModel(school_contact, R.drawable.school_contact, "#3E51B1"));
        }
        // MainActivity is passed as the item listener, so tile taps arrive in onItemClick.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(MainActivity.this,arrayList,MainActivity.this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
    }
}
