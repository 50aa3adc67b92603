/*
 * Drives the administrator's screens under Robolectric. Each test starts from the home screen
 * reached with the ADMIN credentials, taps a grid tile, follows the activity it starts, and checks
 * what that screen shows against the server's own replies or fixed expected text. setUp calls
 * server() before home(ADMIN), so the server is set up before the home screen is built. The class
 * and section pickers and the error-reply check are shared from TeacherTest. The last test starts
 * the entry screens directly, with no tile.
 */
package com.crystal.school.aadarsha_school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.crystal.school.aadarsha_school.Attendance.Attendance_View_Admin;
import com.crystal.school.aadarsha_school.Day_Book.DayBook;
import com.crystal.school.aadarsha_school.Notice.Notice;
import com.crystal.school.aadarsha_school.Notice.Notice_Entry;
import com.crystal.school.aadarsha_school.Staffs.Staff;
import com.crystal.school.aadarsha_school.Staffs.Staff_Description_Admin;
import com.crystal.school.aadarsha_school.Student_Details.Student_Account;
import com.crystal.school.aadarsha_school.Student_Details.Student_Description;
import com.crystal.school.aadarsha_school.Student_Details.Student_Details;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.crystal.school.aadarsha_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The administrator's screens, then the entry screens' empty-field answers. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    /**
     * Set again in setUp before each test, so every test begins from its own admin home screen.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server();
        main = home(ADMIN).get();
    }

    @Test
    public void a1NoticeEntryShowsInNotices() throws Exception {
        tile(main, "Notice Entry");
        Notice_Entry entry = follow(main, Notice_Entry.class);
        // The notice-for spinner fills asynchronously. Waiting for more than one item makes sure
        // index 1, which is picked next, exists.
        await(() -> items(entry, R.id.sp_for) > 1);
        pick(entry, R.id.sp_for, 1);
        // Sets the date through the screen's listener directly instead of opening a picker,
        // passing null for the dialog argument.
        entry.onDateSet(null, 2024, 6, 1);
        ((EditText) entry.findViewById(R.id.title)).setText("Sports Week");
        ((EditText) entry.findViewById(R.id.description)).setText("From Monday");
        entry.findViewById(R.id.btn_entry).performClick();
        // Waits for the submit's dialog before opening Notice, so the list is not read while the
        // entry is still in flight.
        await(() -> dialogText() != null);

        Notice notice = start(Notice.class);
        RecyclerView list = notice.findViewById(R.id.recyclerView);
        boolean shown = false;
        // Scans every row instead of one fixed position, so the check holds wherever the new
        // notice sorts in the list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown |= text(row(list, i), R.id.title).equals("Sports Week");
        assertTrue(shown);
    }

    @Test
    public void a2StudentDetailsOpensStudent() throws Exception {
        tile(main, "Student Details");
        Student_Details details = follow(main, Student_Details.class);
        // Refreshes from the menu and settles before pickClass, so the class and section spinners
        // have entries to choose from.
        shadowOf(details).clickMenuItem(R.id.refresh);
        settle();
        TeacherTest.pickClass(details, R.id.sp_class, R.id.sp_section);
        details.findViewById(R.id.btnLoad).performClick();
        assertTrue(count(details, R.id.studentList) > 0);
        View first = row((RecyclerView) details.findViewById(R.id.studentList), 0);
        first.performClick();
        Student_Description one = follow(details, Student_Description.class);
        // The description screen must show the same name as the row that was tapped.
        assertEquals(text(first, R.id.name), text(one.getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void a3StudentAccount() throws Exception {
        tile(main, "Student Account");
        Student_Account account = follow(main, Student_Account.class);
        shadowOf(account).clickMenuItem(R.id.refresh);
        settle();
        TeacherTest.pickClass(account, R.id.sp_class, R.id.sp_section);
        account.findViewById(R.id.btnLoad).performClick();
        assertTrue(count(account, R.id.studentList) > 0);
    }

    @Test
    public void a4StaffDetailsAdmin() throws Exception {
        tile(main, "Staff Details");
        Staff staff = follow(main, Staff.class);
        // Expected values come straight from the server's staff list. Screen row 0 is compared
        // with element 0, so the screen must keep the server's order.
        JSONArray list = get("api/staff/list").getJSONArray("staff");
        row((RecyclerView) staff.findViewById(R.id.fishPriceList), 0).performClick();
        Staff_Description_Admin one = follow(staff, Staff_Description_Admin.class);
        assertEquals(list.getJSONObject(0).getString("name"), text(one.getWindow().getDecorView(), R.id.name));
        assertTrue(text(one.getWindow().getDecorView(), R.id.txtOthers).contains(list.getJSONObject(0).getString("qualification")));
    }

    @Test
    public void a5DayBook() throws Exception {
        tile(main, "Day Book");
        DayBook book = follow(main, DayBook.class);
        book.onDateSet(null, 2025, 3, 20);
        book.findViewById(R.id.btnLoad).performClick();
        // The chosen day's entries must give exactly two rows. The total line pins the line break
        // after the label and the two-decimal amounts for debit and credit.
        await(() -> count(book, R.id.daybookList) == 2);
        assertEquals("Total Amount:\nDebit: Rs.6000.00   Credit: Rs.1850.00", text(book.getWindow().getDecorView(), R.id.total));
    }

    @Test
    public void a6AttendanceReport() throws Exception {
        tile(main, "Attendance Report");
        Attendance_View_Admin report = follow(main, Attendance_View_Admin.class);
        // Loading with a month but no section must give the section toast. Only after pickClass
        // does the list fill.
        pick(report, R.id.sp_month, 5);
        report.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Section !", ShadowToast.getTextOfLatestToast());
        TeacherTest.pickClass(report, R.id.sp_class, R.id.sp_section);
        report.findViewById(R.id.btnLoad).performClick();
        await(() -> count(report, R.id.recycler_view) > 0);
    }

    @Test
    public void a2a3ErrorRepliesKeepStoredStudents() throws Exception {
        TeacherTest.errorRepliesKeepStudents(Student_Details.class, Student_Account.class);
    }

    /** Notice Entry and Day Book stop at their first empty field with its toast. */
    @Test
    public void emptyFieldToasts() throws Exception {
        Notice_Entry entry = start(Notice_Entry.class);
        await(() -> items(entry, R.id.sp_for) > 1);
        // Submitting with every field blank shows that the notice-for field is checked first.
        entry.findViewById(R.id.btn_entry).performClick();
        assertEquals("Please Select Notice For !", ShadowToast.getTextOfLatestToast());
        // DayBook is started on its own, with no date set, so its date check is the one that
        // fires.
        start(DayBook.class).findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Enter Date !", ShadowToast.getTextOfLatestToast());
    }
}
