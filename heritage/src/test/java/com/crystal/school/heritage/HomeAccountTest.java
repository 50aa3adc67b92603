/*
 * Robolectric tests drive the home activity through the drawer header, the drawer menu, the
 * overflow menu and the grid tiles. They check login, account switching, logout, notices,
 * settings, contact, the developer screen, outside links and the offline slider. setUp builds
 * fresh state for each test and keeps the activity controller and its activity in fields, so
 * Helper.login and the view lookups act on the same instance. The offline checks first read rows
 * online, then call Helper.offline(), reopen the screen and require exactly the same rows, so each
 * screen must show what it stored on the earlier visit.
 */
package com.crystal.school.heritage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.crystal.school.heritage.ACL.Login;
import com.crystal.school.heritage.Notice.Notice;
import com.smarteist.autoimageslider.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account, notices, settings, contact, developer, outside links and the offline home. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountTest {

    ActivityController<? extends Activity> home;
    Activity main;

    @Before
    public void setUp() {
        // The server is prepared before the activity exists, and settle runs after launch, so
        // every test begins once the launch's pending work has been run.
        Helper.server();
        home = Helper.launch();
        main = home.get();
        Helper.settle();
    }

    /**
     * The drawer header is child 0 of the NavigationView; it holds the name, email, login and
     * accounts views the tests read and click.
     */
    View header() {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    String headerName() {
        return ((android.widget.TextView) header().findViewById(R.id.name)).getText().toString();
    }

    /**
     * Fires the menu item through the menu itself, so no drawer has to be opened or laid out; 0 is
     * the flags argument of performIdentifierAction.
     */
    void drawer(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void h2LoginShowsUserAndRoleGrid() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        // After a student login the header shows that student's name, a class line, and a grid
        // whose row at index 1 reads Result.
        assertEquals(Helper.STUDENT_NAME, headerName());
        assertTrue(((android.widget.TextView) header().findViewById(R.id.email)).getText().toString().startsWith("CLASS : "));
        assertEquals("Result", Helper.rowText(Helper.list(main, R.id.recyclerView), 1));
    }

    @Test
    public void loginAnswersEmptyFieldWrongPasswordAndGoogleButton() {
        header().findViewById(R.id.login).performClick();
        Login login = Helper.next(main, Login.class);
        // With both fields empty the mismatch alert is asserted at once with no wait, so this
        // check answers before any request is made.
        login.findViewById(R.id.login).performClick();
        assertEquals("Username or Password didn't match !", Helper.alert());
        ((android.widget.EditText) login.findViewById(R.id.email)).setText(Helper.STUDENT);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        // The wrong-password reply arrives later, so the test polls until the alert starts with
        // "Login Failed" before comparing its full text.
        Helper.until(() -> Helper.alert() != null && Helper.alert().startsWith("Login Failed"));
        assertEquals("Login Failed, Username or Password Didn't Match !", Helper.alert());
        ((android.view.ViewGroup) login.findViewById(R.id.google_button)).getChildAt(0).performClick();
        assertEquals("Sorry, Couldn't Sign in with Gmail !", Helper.alert());
    }

    @Test
    public void h3SwitchAccountShowsPickedUser() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        header().findViewById(R.id.accounts).performClick();
        // The account picker is an AlertDialog list; position 2 is passed both as the position and
        // as the id of the clicked item.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) Helper.latestDialog();
        assertEquals("Anisha Sharma", dialog.getListView().getAdapter().getItem(2));
        dialog.getListView().performItemClick(null, 2, 2);
        // Settling lets the switch finish before the header and the grid are read again.
        Helper.settle();
        assertEquals("Anisha Sharma", headerName());
        assertEquals("Result", Helper.rowText(Helper.list(main, R.id.recyclerView), 1));
    }

    @Test
    public void h4LogoutClearsUsersAndAsksLoginWhenNobody() {
        // With nobody logged in, logout only shows a toast and opens no confirmation dialog.
        drawer(R.id.logout);
        assertEquals("Please Login First !!!", Helper.toast());
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        drawer(R.id.logout);
        // Logout asks for confirmation first; the success alert comes later, so the test waits for
        // it.
        Helper.click(Helper.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Helper.until(() -> "Logout Successfully !".equals(Helper.alert()));
        // After logout the header falls back to the school name string, and Public_Section no
        // longer reports a login.
        assertEquals(main.getString(R.string.school_name), headerName());
        assertTrue(!new Public_Section(main).CheckLogin());
    }

    @Test
    public void h5NoticesListBadgeDropsAndOfflineCopy() {
        // The toolbar badge must show one unread notice before the list is opened.
        Helper.until(() -> "1".equals(Helper.badge(main)));
        shadowOf(main).clickMenuItem(R.id.notification);
        Notice notice = Helper.next(main, Notice.class);
        Helper.until(() -> Helper.count(Helper.list(notice, R.id.recyclerView)) > 0);
        java.util.List<String> notices = Helper.rows(Helper.list(notice, R.id.recyclerView));
        assertEquals("School Reopens | 2025-04-14 | All | The new session begins on Baisakh 1. Classes run from 10 AM to 4 PM.", notices.get(0));
        // Delivering a cancelled result for the Notice intent acts as a return from the notice
        // screen; the home screen then clears the badge to an empty string.
        shadowOf(main).receiveResult(new Intent(main, Notice.class), Activity.RESULT_CANCELED, null);
        Helper.settle();
        assertEquals("", Helper.badge(main));
        // Offline, the notice screen must rebuild the same rows that were read online, from its
        // saved copy.
        Helper.offline();
        shadowOf(main).clickMenuItem(R.id.notification);
        assertEquals(notices, Helper.rows(Helper.list(Helper.next(main, Notice.class), R.id.recyclerView)));
    }

    @Test
    public void h5NoticeErrorReplyKeepsOfflineCopy() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        shadowOf(main).clickMenuItem(R.id.notification);
        Notice notice = Helper.next(main, Notice.class);
        Helper.until(() -> Helper.count(Helper.list(notice, R.id.recyclerView)) > 0);
        java.util.List<String> notices = Helper.rows(Helper.list(notice, R.id.recyclerView));
        Helper.server(); // ends the token: the notice list comes back as an error reply
        shadowOf(main).clickMenuItem(R.id.notification);
        Helper.next(main, Notice.class);
        // The error reply produces the "No Data to Load" toast instead of rows, and the later
        // offline visit still gets the rows saved before it.
        Helper.until(() -> "No Data to Load !!!".equals(Helper.toast()));
        Helper.offline();
        shadowOf(main).clickMenuItem(R.id.notification);
        assertEquals(notices, Helper.rows(Helper.list(Helper.next(main, Notice.class), R.id.recyclerView)));
    }

    @Test
    public void h6SettingsOpensFromOverflow() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The version view joins the app name string and a version line with a newline.
        assertEquals(main.getString(R.string.app_name) + "\nVersion 1.0", Helper.text(Helper.next(main, Settings.class), R.id.version));
    }

    @Test
    public void h7SchoolContactFromDrawerAndGrid() {
        // The drawer item and the grid tile must both reach the same contact screen, which is
        // identified by its email text.
        drawer(R.id.contact_us);
        assertEquals(main.getString(R.string.email1), Helper.text(Helper.next(main, School_Contact.class), R.id.txtEmail));
        Helper.tile(main, "School Contact");
        assertEquals(main.getString(R.string.email1), Helper.text(Helper.next(main, School_Contact.class), R.id.txtEmail));
    }

    @Test
    public void h8AboutDeveloperFromDrawerAndGrid() {
        // The drawer item and the grid tile must both open the same developer screen, which is
        // identified by the developer name string.
        drawer(R.id.about_developer);
        assertEquals(main.getString(R.string.developer_name), Helper.text(Helper.next(main, About_Developer.class), R.id.name));
        Helper.tile(main, "About Developer");
        assertEquals(main.getString(R.string.developer_name), Helper.text(Helper.next(main, About_Developer.class), R.id.name));
    }

    @Test
    public void h9ShareUpdateAndBulkSmsLinks() {
        drawer(R.id.nav_share);
        // Sharing wraps a send intent in a chooser, so the app link is read from the wrapped
        // intent's EXTRA_TEXT.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(main.getString(R.string.app_link), share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        drawer(R.id.update);
        // The update item opens the app link directly, as the data of the started intent.
        assertEquals(main.getString(R.string.app_link), shadowOf(main).getNextStartedActivity().getDataString());
        // The Bulk SMS tile is checked after an admin login; its link is the base url string with
        // sms/index appended.
        Helper.login(home, Helper.ADMIN, Helper.ADMIN_PASSWORD);
        Helper.tile(main, "Bulk SMS");
        assertEquals(main.getString(R.string.url) + "sms/index", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineHomeShowsSavedSlider() {
        SliderLayout slider = main.findViewById(R.id.imageSlider);
        // The test waits for three slides online, then relaunches the home screen offline and
        // expects the same count, which can only come from what the first launch saved.
        Helper.until(() -> slider.getSliderViews().size() == 3);
        int online = slider.getSliderViews().size();
        Helper.offline();
        Activity again = Helper.launch().get();
        assertEquals(online, ((SliderLayout) again.findViewById(R.id.imageSlider)).getSliderViews().size());
    }
}
