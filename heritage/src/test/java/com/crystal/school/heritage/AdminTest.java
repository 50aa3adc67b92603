package com.crystal.school.heritage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.crystal.school.heritage.Attendance.Attendance_View_Admin;
import com.crystal.school.heritage.Day_Book.DayBook;
import com.crystal.school.heritage.Notice.Notice;
import com.crystal.school.heritage.Notice.Notice_Entry;
import com.crystal.school.heritage.Staffs.Staff;
import com.crystal.school.heritage.Staffs.Staff_Description_Admin;
import com.crystal.school.heritage.Student_Details.Student_Account;
import com.crystal.school.heritage.Student_Details.Student_Description;
import com.crystal.school.heritage.Student_Details.Student_Details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logged in as an administrator. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * The controller is kept so that login can pause and resume the home activity around the Login
     * result.
     */
    ActivityController<? extends Activity> home;
    Activity main;

    @Before
    public void setUp() {
        // Runs before launch, so every test starts from the same seed data.
        Helper.server();
        home = Helper.launch();
        main = home.get();
        Helper.login(home, Helper.ADMIN, Helper.ADMIN_PASSWORD);
        // Lets the tasks started by the return to the home screen finish before a test taps
        // anything.
        Helper.settle();
    }

    /**
     * Position 1 is the first real entry after each placeholder; the class is picked first because
     * choosing it builds the section list, which Helper.select waits for.
     */
    void pickClass(Activity screen) {
        Helper.select((Spinner) screen.findViewById(R.id.sp_class), 1);
        Helper.select((Spinner) screen.findViewById(R.id.sp_section), 1);
    }

    @Test
    public void a1NoticeEntryShowsInNotices() {
        Helper.tile(main, "Notice Entry");
        Notice_Entry entry = Helper.next(main, Notice_Entry.class);
        // Taps Entry with an empty form first to check the first validation toast.
        entry.findViewById(R.id.btn_entry).performClick();
        assertEquals("Please Select Notice For !", Helper.toast());
        Helper.select((Spinner) entry.findViewById(R.id.sp_for), 1);
        // Months here count from 1; Helper.pickDate subtracts one for the picker.
        Helper.pickDate(entry, entry.findViewById(R.id.date), 2024, 3, 1);
        ((EditText) entry.findViewById(R.id.title)).setText("Sports week");
        ((EditText) entry.findViewById(R.id.description)).setText("All classes join");
        entry.findViewById(R.id.btn_entry).performClick();
        // The server's reply appears as an alert; its text is printed, not asserted.
        Helper.until(() -> Helper.alert() != null);
        System.out.println("Notice entry: " + Helper.alert());
        shadowOf(main).clickMenuItem(R.id.notification);
        Notice notice = Helper.next(main, Notice.class);
        RecyclerView rows = Helper.list(notice, R.id.recyclerView);
        Helper.until(() -> Helper.count(rows) > 0);
        assertTrue(Helper.rows(rows).toString().contains("Sports week"));
    }

    @Test
    public void a2StudentDetailsOpensStudent() {
        Helper.tile(main, "Student Details");
        Student_Details details = Helper.next(main, Student_Details.class);
        // Waits until the class spinner holds more than its placeholder, that is until the class
        // download has filled it.
        Helper.until(() -> ((Spinner) details.findViewById(R.id.sp_class)).getCount() > 1);
        // The refresh download gives no visible signal, so settle stands in for a wait.
        shadowOf(details).clickMenuItem(R.id.refresh);
        Helper.settle();
        pickClass(details);
        details.findViewById(R.id.btnLoad).performClick();
        RecyclerView rows = Helper.list(details, R.id.studentList);
        Helper.until(() -> Helper.count(rows) > 0);
        // Helper.row binds a fresh holder for row 0 and its click starts the description screen.
        Helper.row(rows, 0).performClick();
        Student_Description student = Helper.next(details, Student_Description.class);
        assertTrue(Helper.text(student, R.id.post).startsWith("CLASS : "));
    }

    @Test
    public void a2ClassListErrorReplyKeepsStoredClasses() {
        Helper.tile(main, "Student Details");
        // The count read here, with a working login, is the reference for the offline check below.
        Spinner classes = Helper.next(main, Student_Details.class).findViewById(R.id.sp_class);
        Helper.until(() -> classes.getCount() > 1);
        Helper.server(); // ends the token: the class list comes back as an error reply
        Helper.tile(main, "Student Details");
        Helper.next(main, Student_Details.class);
        Helper.settle();
        // With no network the third opening must fill the spinner from the stored classes, which
        // the earlier error reply must not have cleared.
        Helper.offline();
        Helper.tile(main, "Student Details");
        assertEquals(classes.getCount(), ((Spinner) Helper.next(main, Student_Details.class).findViewById(R.id.sp_class)).getCount());
    }

    @Test
    public void a3StudentAccountListsDues() {
        Helper.tile(main, "Student Account");
        Student_Account account = Helper.next(main, Student_Account.class);
        Helper.until(() -> ((Spinner) account.findViewById(R.id.sp_class)).getCount() > 1);
        shadowOf(account).clickMenuItem(R.id.refresh);
        Helper.settle();
        pickClass(account);
        account.findViewById(R.id.btnLoad).performClick();
        // Only checks that rows arrive; their text is printed, not asserted.
        Helper.until(() -> Helper.count(Helper.list(account, R.id.studentList)) > 0);
        System.out.println("Student accounts: " + Helper.rows(Helper.list(account, R.id.studentList)));
    }

    @Test
    public void a4StaffDetailsOpensAdminDescription() {
        // Helper.openList taps the tile and waits until the staff list has rows.
        Staff staff = Helper.openList(main, "Staff Details", Staff.class, R.id.fishPriceList);
        Helper.row(Helper.list(staff, R.id.fishPriceList), 0).performClick();
        Staff_Description_Admin member = Helper.next(staff, Staff_Description_Admin.class);
        assertTrue(Helper.text(member, R.id.txtOthers).length() > 0);
    }

    @Test
    public void a5DayBookListsEntries() {
        Helper.tile(main, "Day Book");
        DayBook dayBook = Helper.next(main, DayBook.class);
        // Tapping Load without a date must answer with the date toast.
        dayBook.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Enter Date !", Helper.toast());
        Helper.pickDate(dayBook, dayBook.findViewById(R.id.date), 2025, 4, 20);
        dayBook.findViewById(R.id.btnLoad).performClick();
        Helper.until(() -> Helper.count(Helper.list(dayBook, R.id.daybookList)) > 0);
        System.out.println("Day book: " + Helper.rows(Helper.list(dayBook, R.id.daybookList)) + " " + Helper.text(dayBook, R.id.total));
        // The exact totals depend on the seed data for the chosen date; both amounts are shown
        // with two decimals.
        assertEquals("Total Amount:\nDebit: Rs.6000.00   Credit: Rs.1850.00", Helper.text(dayBook, R.id.total));
    }

    @Test
    public void a6AttendanceReportLists() {
        Helper.tile(main, "Attendance Report");
        Attendance_View_Admin report = Helper.next(main, Attendance_View_Admin.class);
        // With a month chosen but no class or section, Load answers with the section toast.
        Helper.select((Spinner) report.findViewById(R.id.sp_month), 1);
        report.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Section !", Helper.toast());
        pickClass(report);
        report.findViewById(R.id.btnLoad).performClick();
        Helper.until(() -> Helper.count(Helper.list(report, R.id.recycler_view)) > 0);
    }
}
