/*
 * Robolectric tests of the home screen: login and logout, switching accounts, the notice badge,
 * the drawer and menu items, and the saved copy of the home images and notices. setUp starts the
 * server and opens the home activity with nobody logged in; each test logs in as the role it
 * needs. Expected values come from string resources, TestSupport constants, or the API read
 * directly with get.
 */
package com.crystal.raazu.children_environment_school;

import static com.crystal.raazu.children_environment_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.ACL.Login;
import com.crystal.raazu.children_environment_school.ACL.UserAdapter;
import com.crystal.raazu.children_environment_school.Notice.Notice;
import com.smarteist.autoimageslider.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Home and account tasks from the home screen.
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Home activity from setUp; the header and tiles are read from it.
     */
    MainActivity main;

    @Before
    public void setUp() {
        server();
        main = home();
    }

    /**
     * The drawer header's name line; it shows the logged-in user, or the school name when nobody
     * is logged in.
     */
    String headerName() {
        return ((TextView) header(main).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void h2LoginShowsTheUserAndTheRoleGrid() {
        login(main, TEACHER, PASSWORD);
        assertEquals(TEACHER_NAME, headerName());
        // The teacher grid must start with these four tiles in this order; the whole tile list is
        // the failure message.
        assertTrue(tiles(main), tiles(main).startsWith("About School, Exam Routine, Class Routine, Marks Entry"));
    }

    // Login's alerts (empty fields, wrong password, Google) and Logout's toast when nobody is logged in.
    @Test
    public void withoutAGoodLoginTheAlertsAndToastAnswer() {
        // Logout is tried before anyone has logged in.
        drawer(main, R.id.logout);
        assertEquals("Please Login First !!!", toast());
        Login login = start(Login.class);
        // Empty fields are rejected at once, with no wait.
        login.findViewById(R.id.login).performClick();
        assertEquals("Username or Password didn't match !", alert());
        ((EditText) login.findViewById(R.id.email)).setText(STUDENT);
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        // Waited for, since the wrong password is only turned down after the login call.
        waitFor(() -> "Login Failed, Username or Password Didn't Match !".equals(alert()));
        ((android.view.ViewGroup) login.findViewById(R.id.google_button)).getChildAt(0).performClick();
        assertEquals("Sorry, Couldn't Sign in with Gmail !", alert());
    }

    @Test
    public void h3SwitchAccountShowsTheOtherUser() {
        login(main, PARENT, PASSWORD);
        String first = headerName();
        header(main).findViewById(R.id.accounts).performClick();
        // The latest dialog is the account chooser; the caption of item 2 is kept before the click
        // so the header can be checked against it.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        String other = dialog.getListView().getAdapter().getItem(2).toString();
        shadowOf(dialog.getListView()).performItemClick(2);
        assertEquals(other, headerName());
        assertTrue(!other.equals(first));
        // After the switch, the header's second line shows the user's class.
        assertTrue(((TextView) header(main).findViewById(R.id.email)).getText().toString().startsWith("CLASS : "));
    }

    @Test
    public void h4LogoutClearsUsersAndShowsTheGuestGrid() {
        login(main, ADMIN, ADMIN_PASSWORD);
        assertTrue(tiles(main), tiles(main).contains("Notice Entry"));
        drawer(main, R.id.logout);
        // confirm answers the logout dialog; the success alert appears later, hence the wait.
        confirm();
        waitFor(() -> "Logout Successfully !".equals(alert()));
        // No users are left in the local store after logout.
        assertEquals(0, new UserAdapter(main).queryDetails().getCount());
        assertEquals(main.getString(R.string.school_name), headerName());
        // The guest grid ends with this tile.
        assertTrue(tiles(main), tiles(main).endsWith("About Developer"));
    }

    @Test
    public void h5NoticesListAndTheBadgeDrops() throws Exception {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The notice count from the API is the badge value the test expects before anything is
        // read.
        int notices = get("api/notice/list", null).getJSONArray("notice").length();
        waitFor(() -> StartTest.badge(toolbar).equals(Integer.toString(notices)));
        shadowOf(main).clickMenuItem(R.id.notification);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Notice notice = Robolectric.buildActivity(Notice.class, intent).setup().get();
        waitFor(() -> rows(notice, R.id.recyclerView) == notices);
        // Once the notice screen's cancelled result comes back, the badge must drop to "0".
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> StartTest.badge(toolbar).equals("0"));
    }

    @Test
    public void h6SettingsShowsTheVersion() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Settings settings = next(main, Settings.class);
        assertTrue(((TextView) settings.findViewById(R.id.version)).getText().toString().contains("Version 1.0"));
    }

    @Test
    public void h7SchoolContactFromDrawerAndGrid() {
        drawer(main, R.id.contact_us);
        School_Contact contact = next(main, School_Contact.class);
        assertEquals(main.getString(R.string.school_name), ((TextView) contact.findViewById(R.id.name)).getText().toString());
        // The same contact screen must also open from the home grid.
        tile(main, "School Contact");
        next(main, School_Contact.class);
    }

    @Test
    public void h8AboutDeveloperFromDrawerAndGrid() {
        drawer(main, R.id.about_developer);
        next(main, About_Developer.class);
        tile(main, "About Developer");
        About_Developer developer = next(main, About_Developer.class);
        assertEquals(main.getString(R.string.developer_email), ((TextView) developer.findViewById(R.id.txtEmail)).getText().toString());
    }

    @Test
    public void h9ShareUpdateAndBulkSmsLeaveTheApp() {
        drawer(main, R.id.nav_share);
        // Share goes through a chooser that wraps the real intent, whose text is the app link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.app_link), share.getStringExtra(Intent.EXTRA_TEXT));
        drawer(main, R.id.update);
        // Update opens the app link directly, with no chooser.
        assertEquals(main.getString(R.string.app_link), shadowOf(main).getNextStartedActivity().getDataString());
        login(main, ADMIN, ADMIN_PASSWORD);
        tile(main, "Bulk SMS");
        // Bulk SMS is an admin tile that opens a server page outside the app.
        assertEquals("http://localhost:8765/sms/index", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineHomeAndNoticesShowTheSavedCopy() throws Exception {
        // These counts are read online and are what the offline screens must show.
        int images = get("api/home-images/list?type=app", null).getJSONArray("home-images").length();
        int notices = get("api/notice/list", null).getJSONArray("notice").length();
        shadowOf(main).clickMenuItem(R.id.notification);
        Notice online = Robolectric.buildActivity(Notice.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The notices are opened online first, so there is a copy to show offline.
        waitFor(() -> rows(online, R.id.recyclerView) == notices);
        offline();
        // A new home activity opened offline must show one slider view per image counted online.
        MainActivity again = start(MainActivity.class);
        assertEquals(images, ((SliderLayout) again.findViewById(R.id.imageSlider)).getSliderViews().size());
        shadowOf(again).clickMenuItem(R.id.notification);
        Notice saved = Robolectric.buildActivity(Notice.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals(notices, rows(saved, R.id.recyclerView));
    }
}
