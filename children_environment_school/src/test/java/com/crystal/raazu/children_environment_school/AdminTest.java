/*
 * Robolectric tests that log in as the administrator against the server that server() starts, and
 * read reference data such as the first class straight from the API. They then drive each admin
 * screen through its tiles, spinners and buttons and check the rows, toasts and alerts it shows.
 * setUp runs before every test and stores the first class in clas, which section() and load()
 * read. Some tests call server() a second time partway through and then go offline, to check that
 * screens keep the rows they stored earlier.
 */
package com.crystal.raazu.children_environment_school;

import static com.crystal.raazu.children_environment_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.Attendance.Attendance_View_Admin;
import com.crystal.raazu.children_environment_school.Day_Book.DayBook;
import com.crystal.raazu.children_environment_school.Notice.Notice;
import com.crystal.raazu.children_environment_school.Notice.Notice_Entry;
import com.crystal.raazu.children_environment_school.Staffs.Staff;
import com.crystal.raazu.children_environment_school.Staffs.Staff_Description_Admin;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Account;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Description;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Details;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Administrator tasks, started from the administrator's home grid.
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * Home activity logged in as admin by setUp; every tile and menu click starts from it.
     */
    MainActivity main;
    /**
     * First entry of the class list; its first section is the one every class-and-section pick
     * uses.
     */
    JSONObject clas;

    @Before
    public void setUp() throws Exception {
        server();
        main = home();
        login(main, ADMIN, ADMIN_PASSWORD);
        // Read after login because this list call needs the admin's token.
        clas = get("api/class/list", token(main)).getJSONArray("data").getJSONObject(0);
    }

    String section() throws Exception {
        return clas.getJSONArray("sections").getJSONObject(0).getString("section_name");
    }

    @Test
    public void a1NoticeEntryAddsANoticeThatTheListShows() throws Exception {
        tile(main, "Notice Entry");
        Notice_Entry entry = next(main, Notice_Entry.class);
        // A count above 1 shows the designations have arrived, so the empty-selection toast below
        // comes from the form check and not from a list still loading.
        waitFor(() -> ((Spinner) entry.findViewById(R.id.sp_for)).getCount() > 1);
        entry.findViewById(R.id.btn_entry).performClick();
        // Nothing is picked yet, so the first check fails with this toast.
        assertEquals("Please Select Notice For !", toast());
        ((Spinner) entry.findViewById(R.id.sp_for)).setSelection(1);
        pickDate(entry, entry.findViewById(R.id.date), 2026, 12, 18);
        ((EditText) entry.findViewById(R.id.title)).setText("Tree planting day");
        ((EditText) entry.findViewById(R.id.description)).setText("Bring a sapling.");
        entry.findViewById(R.id.btn_entry).performClick();
        // A successful entry shows an alert and clears the title; the test waits for both so the
        // notice is saved before the list is opened.
        waitFor(() -> alert() != null && ((EditText) entry.findViewById(R.id.title)).getText().length() == 0);

        // The notice screen is built from the captured intent, because Robolectric records started
        // activities and does not launch them.
        shadowOf(main).clickMenuItem(R.id.notification);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Notice notice = Robolectric.buildActivity(Notice.class, intent).setup().get();
        waitFor(() -> rows(notice, R.id.recyclerView) > 0);
        assertTrue(text(list(notice, R.id.recyclerView)), text(list(notice, R.id.recyclerView)).contains("Tree planting day"));
    }

    @Test
    public void a1NoticeEntryWithAnEndedLoginClosesTheLoadingDialog() {
        server(); // ends the token: the designation list comes back as an error reply
        tile(main, "Notice Entry");
        next(main, Notice_Entry.class);
        // Passes only once no dialog is still showing and the empty-data toast is up, so a loading
        // dialog left open keeps it waiting.
        waitFor(() -> idleDialogs() && "No Data to Load !!!".equals(toast()));
    }

    @Test
    public void a2StudentDetailsOpensAStudent() throws Exception {
        tile(main, "Student Details");
        Student_Details details = next(main, Student_Details.class);
        waitFor(() -> ((Spinner) details.findViewById(R.id.sp_class)).getCount() > 1);
        // The refresh is run and waited out before class and section are picked, so the spinners
        // hold the refreshed lists.
        shadowOf(details).clickMenuItem(R.id.refresh);
        waitFor(TestSupport::idleDialogs);
        select(details, R.id.sp_class, clas.getString("class_name"));
        select(details, R.id.sp_section, section());
        details.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(details, R.id.studentList) > 0);
        // The first row's name is read before the click so the detail screen can be checked
        // against it.
        String name = ((TextView) list(details, R.id.studentList).getChildAt(0).findViewById(R.id.name)).getText().toString();
        list(details, R.id.studentList).getChildAt(0).performClick();
        Student_Description description = next(details, Student_Description.class);
        assertEquals(name, ((TextView) description.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void a3StudentAccountListsTheClass() throws Exception {
        tile(main, "Student Account");
        Student_Account account = next(main, Student_Account.class);
        waitFor(() -> ((Spinner) account.findViewById(R.id.sp_class)).getCount() > 1);
        shadowOf(account).clickMenuItem(R.id.refresh);
        waitFor(TestSupport::idleDialogs);
        select(account, R.id.sp_class, clas.getString("class_name"));
        select(account, R.id.sp_section, section());
        account.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(account, R.id.studentList) > 0);
    }

    // LOAD for the first class and section: the rows the screen then lists.
    String load(Activity screen) throws Exception {
        select(screen, R.id.sp_class, clas.getString("class_name"));
        select(screen, R.id.sp_section, section());
        screen.findViewById(R.id.btnLoad).performClick();
        // Reads the list text right after the click, with no wait; callers only compare these
        // results with each other.
        return text(list(screen, R.id.studentList));
    }

    // A refresh, or an opening, that gets an error reply keeps the stored classes, sections and students.
    void errorRepliesKeepTheStoredRows(String caption, Class<? extends Activity> type) throws Exception {
        tile(main, caption);
        Activity screen = next(main, type);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.sp_class)).getCount() > 1);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        waitFor(TestSupport::idleDialogs);
        // The online load is the baseline, and it must not be empty, so the later equality checks
        // compare real rows.
        String first = load(screen);
        assertTrue(caption, !first.isEmpty());
        server(); // ends the token: every call now gets an error reply
        // A refresh with the ended token must not wipe the rows that the first refresh stored.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        waitFor(TestSupport::idleDialogs);
        assertEquals(caption, first, load(screen));
        // The screen is opened again with the ended token and left to settle, so its own opening
        // loads also get error replies before the network goes off.
        tile(main, caption);
        settled(next(main, type));
        // With the network off, a new screen must list exactly the rows of the first load.
        offline();
        tile(main, caption);
        assertEquals(caption, first, load(next(main, type)));
    }

    @Test
    public void a2ErrorRepliesKeepTheStoredStudents() throws Exception {
        errorRepliesKeepTheStoredRows("Student Details", Student_Details.class);
    }

    @Test
    public void a3ErrorRepliesKeepTheStoredAccounts() throws Exception {
        errorRepliesKeepTheStoredRows("Student Account", Student_Account.class);
    }

    @Test
    public void a4StaffDetailsOpenTheAdminView() throws Exception {
        // Staff list read without a token; its first member is found by name in the on-screen
        // list.
        JSONObject staff = get("api/staff/list", null).getJSONArray("staff").getJSONObject(0);
        tile(main, "Staff Details");
        Staff team = next(main, Staff.class);
        waitFor(() -> rows(team, R.id.fishPriceList) > 0);
        click(team, R.id.fishPriceList, staff.getString("name"));
        Staff_Description_Admin description = next(team, Staff_Description_Admin.class);
        // The admin view shows the qualification inside a longer txtOthers text, hence a contains
        // check.
        assertTrue(((TextView) description.findViewById(R.id.txtOthers)).getText().toString().contains(staff.getString("qualification")));
    }

    @Test
    public void a5DayBookListsTheDay() throws Exception {
        tile(main, "Day Book");
        DayBook book = next(main, DayBook.class);
        book.findViewById(R.id.btnLoad).performClick();
        // Load with no date shows this toast at once, so no wait is needed.
        assertEquals("Please Enter Date !", toast());
        pickDate(book, book.findViewById(R.id.date), 2025, 4, 20);
        book.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(book, R.id.daybookList) > 0);
        // Exact text of the totals line, line break and spacing included, for that date's rows.
        assertEquals("Total Amount:\nDebit: Rs.6000.00   Credit: Rs.1850.00", ((TextView) book.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void a6AttendanceReportListsTheMonth() throws Exception {
        tile(main, "Attendance Report");
        Attendance_View_Admin report = next(main, Attendance_View_Admin.class);
        waitFor(() -> ((Spinner) report.findViewById(R.id.sp_class)).getCount() > 1);
        // With nothing picked, the month is checked first; picking position 12 moves the failure
        // on to the section.
        report.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Month !", toast());
        ((Spinner) report.findViewById(R.id.sp_month)).setSelection(12);
        report.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Section !", toast());
        select(report, R.id.sp_class, clas.getString("class_name"));
        select(report, R.id.sp_section, section());
        report.findViewById(R.id.btnLoad).performClick();
        // Passes once the report shows any row for the first class and section.
        waitFor(() -> rows(report, R.id.recycler_view) > 0);
    }
}
