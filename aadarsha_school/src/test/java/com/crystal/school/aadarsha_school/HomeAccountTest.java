/*
 * Checks the home screen's account behaviour and its side screens: login per role, switching
 * between stored accounts, logout, the notice badge, settings, contact and developer screens,
 * outgoing share, update and SMS intents, the offline slider, and the login and logout error
 * answers. The static helpers read the navigation header, fire drawer items through the activity's
 * own selection handler, read the count off the bell's badge layer, and collect slider captions.
 * PublicStudentTest reuses drawer. Each test builds its own home screen with home(role) after
 * setUp has called server().
 */
package com.crystal.school.aadarsha_school;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.crystal.school.aadarsha_school.ACL.Login;
import com.crystal.school.aadarsha_school.Notice.Notice;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.crystal.school.aadarsha_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, accounts, logout, notices, settings, contact, developer, outside links, then the home and account error paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    /**
     * The navigation view's first header holds the name, the email line and the accounts switch
     * that these tests read.
     */
    static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    static void drawer(MainActivity main, int id) {
        // Calls the selection handler directly with the drawer's menu item, so no drawer has to be
        // opened or laid out.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    static String badge(MainActivity main) {
        // The bell icon must be a LayerDrawable whose ic_badge layer is a
        // BadgeUtils.BadgeDrawable. Otherwise the casts throw ClassCastException.
        LayerDrawable icon = (LayerDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notification).getIcon();
        return ((BadgeUtils.BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCount();
    }

    static java.util.List<String> captions(MainActivity main) {
        java.util.List<String> captions = new java.util.ArrayList<>();
        // Keeps the slider's order, so two caption lists can be compared with equals.
        for (SliderView view : ((SliderLayout) main.findViewById(R.id.imageSlider)).getSliderViews()) captions.add(view.getDescription());
        return captions;
    }

    @Test
    public void h2LoginShowsUserAndRoleGrid() throws Exception {
        MainActivity main = home(STUDENT).get();
        // After a student login the header shows a name other than the school's, and the email
        // line carries the class.
        assertFalse(text(header(main), R.id.name).equals(main.getString(R.string.school_name)));
        assertTrue(text(header(main), R.id.email).startsWith("CLASS : "));
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.accounts).getVisibility());
        // The tile order depends on the role: Result is second for a student, Marks Entry is
        // fourth for a teacher, and Notice Entry is second for an admin.
        assertEquals("Result", tiles(main).get(1));

        MainActivity teacher = home(TEACHER).get();
        assertEquals("Marks Entry", tiles(teacher).get(3));
        MainActivity admin = home(ADMIN).get();
        assertEquals("Notice Entry", tiles(admin).get(1));
    }

    @Test
    public void h3SwitchAccount() throws Exception {
        MainActivity main = home(STUDENT).get();
        String first = text(header(main), R.id.name);
        header(main).findViewById(R.id.accounts).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // More than two accounts are needed so that position 2 exists. The header must then switch
        // to that entry's text, which must differ from the first user.
        assertTrue(list.getAdapter().getCount() > 2);
        String other = list.getAdapter().getItem(2).toString();
        // performItemClick takes the row view, its position and its id. Both position and id are 2
        // here.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        settle();
        assertEquals(other, text(header(main), R.id.name));
        assertFalse(other.equals(first));
    }

    @Test
    public void h4Logout() throws Exception {
        MainActivity main = home(TEACHER).get();
        drawer(main, R.id.logout);
        // Confirms the logout question with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Logout Successfully !".equals(dialogText()));
        // After logout no login is stored, the header is back to the school name, and the grid is
        // back to the guest layout with Result second.
        assertFalse(new Public_Section(main).CheckLogin());
        assertEquals(main.getString(R.string.school_name), text(header(main), R.id.name));
        assertEquals("Result", tiles(main).get(1));
    }

    @Test
    public void h5NoticesLowerTheBadge() throws Exception {
        MainActivity main = home(null).get();
        // The badge must start at the number of notices the server lists.
        int notices = get("api/notice/list").getJSONArray("notice").length();
        assertEquals(Integer.toString(notices), badge(main));
        shadowOf(main).clickMenuItem(R.id.notification);
        // peek leaves the intent queued, unlike getNextStartedActivity elsewhere. The same intent
        // is used below to send a result back to main.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        Notice notice = follow(main, Notice.class);
        RecyclerView list = notice.findViewById(R.id.recyclerView);
        assertEquals(notices, list.getAdapter().getItemCount());
        assertEquals(get("api/notice/list").getJSONArray("notice").getJSONObject(0).getString("subject"), text(row(list, 0), R.id.title));
        // Even a cancelled result must bring the badge to 0 once it is delivered and the looper
        // settles.
        shadowOf(main).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("0", badge(main));
    }

    @Test
    public void h6Settings() throws Exception {
        MainActivity main = home(null).get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Settings settings = follow(main, Settings.class);
        assertEquals(main.getString(R.string.app_name) + "\nVersion 1.0", text(settings.findViewById(android.R.id.content), R.id.version));
    }

    @Test
    public void h7SchoolContact() throws Exception {
        MainActivity main = home(null).get();
        drawer(main, R.id.contact_us);
        School_Contact contact = follow(main, School_Contact.class);
        assertEquals(main.getString(R.string.school_name), text(contact.getWindow().getDecorView(), R.id.name));
        contact.findViewById(R.id.txtPhone).performClick();
        // Tapping the phone text must start a dial intent. getNextStartedActivity also removes it
        // from the queue.
        assertEquals(Intent.ACTION_DIAL, shadowOf(contact).getNextStartedActivity().getAction());
        // The same screen must also open from the grid tile, not only from the drawer.
        tile(main, "School Contact");
        follow(main, School_Contact.class);
    }

    @Test
    public void h8AboutDeveloper() throws Exception {
        MainActivity main = home(null).get();
        drawer(main, R.id.about_developer);
        About_Developer developer = follow(main, About_Developer.class);
        assertEquals("Version 1.0", text(developer.getWindow().getDecorView(), R.id.version));
        tile(main, "About Developer");
        follow(main, About_Developer.class);
    }

    /** Share and Update from the drawer, Bulk SMS from the admin grid. */
    @Test
    public void h9OutsideLinks() throws Exception {
        MainActivity main = home(ADMIN).get();
        drawer(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and its text is the app
        // link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.app_link), send.getStringExtra(Intent.EXTRA_TEXT));
        drawer(main, R.id.update);
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(main.getString(R.string.app_link), update.getDataString());
        tile(main, "Bulk SMS");
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The Bulk SMS tile opens the server's sms/index page, built from the url string resource.
        assertEquals(main.getString(R.string.url) + "sms/index", sms.getDataString());
    }

    @Test
    public void offlineHomeShowsCachedSlider() throws Exception {
        // Captions are read online first, then from a fresh home screen after offline(). The
        // non-empty check keeps two empty lists from passing as equal.
        java.util.List<String> online = captions(home(null).get());
        offline();
        java.util.List<String> cached = captions(home(null).get());
        assertFalse(online.isEmpty());
        assertEquals(online, cached);
    }

    /** The error answers of login and logout: empty fields, Google, wrong password, logout with nobody logged in. */
    @Test
    public void accountAlerts() throws Exception {
        // Empty username and password get the same mismatch dialog as a bad pair.
        Login login = login("", "");
        assertEquals("Username or Password didn't match !", dialogText());
        ((android.view.ViewGroup) login.findViewById(R.id.google_button)).getChildAt(0).performClick();
        assertEquals("Sorry, Couldn't Sign in with Gmail !", dialogText());
        // A real username with a wrong password gets a different message from empty fields.
        login(STUDENT[0], "wrong-password");
        assertEquals("Login Failed, Username or Password Didn't Match !", dialogText());
        // A failed login leaves no stored login behind.
        assertFalse(new Public_Section(RuntimeEnvironment.getApplication()).CheckLogin());

        MainActivity guest = home(null).get();
        // Logging out as a guest gives a toast instead of the confirm dialog.
        drawer(guest, R.id.logout);
        assertEquals("Please Login First !!!", ShadowToast.getTextOfLatestToast());
    }
}
