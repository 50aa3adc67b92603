/*
 * Robolectric tests of the teacher screens, each starting from setUp's fresh server and a teacher
 * login. Entry tests follow one pattern: pick a class and section with pickClass, set the other
 * spinners to index 1, set a date with Helper.pickDate, press load, save, wait for the success
 * alert, then reload the same choices to confirm the change was stored. Recycled-row tests rebind
 * one ViewHolder to different positions with Helper.bind, checking that each bind replaces the
 * state the previous row left. The last tests cover the offline guard on entry tiles and the
 * stored classes and students that survive error replies and offline use.
 */
package com.crystal.school.heritage;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.crystal.school.heritage.Attendance.Attendance;
import com.crystal.school.heritage.Attendance.Attendance_Details_Teacher;
import com.crystal.school.heritage.Attendance.Attendance_Entry;
import com.crystal.school.heritage.Attendance.Attendance_View_Teacher;
import com.crystal.school.heritage.Homework.Homework;
import com.crystal.school.heritage.Homework.Homework_Edit;
import com.crystal.school.heritage.Homework.Homework_Entry;
import com.crystal.school.heritage.Marks.Marks_Entry;
import com.crystal.school.heritage.Staff_Account.Salary_Details;
import com.crystal.school.heritage.Student_Details.Student_Description;
import com.crystal.school.heritage.Student_Details.Student_Details_Teacher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logged in as a teacher. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    ActivityController<? extends Activity> home;
    Activity main;

    @Before
    public void setUp() {
        Helper.server();
        home = Helper.launch();
        main = home.get();
        // Logging in before settle means every test starts on the teacher's home grid.
        Helper.login(home, Helper.TEACHER, Helper.PASSWORD);
        Helper.settle();
    }

    /**
     * Picks index 1 in the class spinner, then in the section spinner, passing over position 0 of
     * each.
     */
    void pickClass(Activity screen) {
        Helper.select((Spinner) screen.findViewById(R.id.sp_class), 1);
        Helper.select((Spinner) screen.findViewById(R.id.sp_section), 1);
    }

    @Test
    public void t1MarksEntrySavesMarks() {
        Helper.tile(main, "Marks Entry");
        Marks_Entry marks = Helper.next(main, Marks_Entry.class);
        // Pressing load before a class is chosen only shows a toast.
        marks.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Class !", Helper.toast());
        pickClass(marks);
        Helper.select((Spinner) marks.findViewById(R.id.sp_subject), 1);
        Helper.select((Spinner) marks.findViewById(R.id.sp_exam), 1);
        marks.findViewById(R.id.btnLoad).performClick();
        RecyclerView rows = Helper.list(marks, R.id.marksList);
        Helper.until(() -> Helper.count(rows) > 0);
        ((EditText) Helper.row(rows, 0).findViewById(R.id.obtained_th)).setText("41");
        marks.findViewById(R.id.btn_entry).performClick();
        Helper.until(() -> "Marks Updated Successfully !".equals(Helper.alert()));
        // The spinners are chosen again before the reload, and the wait needs the list both
        // visible and holding rows.
        pickClass(marks);
        Helper.select((Spinner) marks.findViewById(R.id.sp_subject), 1);
        Helper.select((Spinner) marks.findViewById(R.id.sp_exam), 1);
        marks.findViewById(R.id.btnLoad).performClick();
        Helper.until(() -> rows.getVisibility() == View.VISIBLE && Helper.count(rows) > 0);
        assertEquals("41", ((EditText) Helper.row(rows, 0).findViewById(R.id.obtained_th)).getText().toString());
    }

    /** Attendance + -> entry, first class and section, the given date, LOAD. */
    Attendance_Entry loadEntry(int year, int month, int day) {
        // Returns right after LOAD is pressed, so callers must wait for the rows themselves.
        Helper.tile(main, "Attendance +");
        Attendance attendance = Helper.next(main, Attendance.class);
        attendance.findViewById(R.id.btn_entry).performClick();
        Attendance_Entry entry = Helper.next(attendance, Attendance_Entry.class);
        pickClass(entry);
        Helper.pickDate(entry, entry.findViewById(R.id.date), year, month, day);
        entry.findViewById(R.id.btnLoad).performClick();
        return entry;
    }

    @Test
    public void t2AttendanceEntrySaves() {
        Attendance_Entry entry = loadEntry(2024, 1, 15);
        RecyclerView rows = Helper.list(entry, R.id.attendanceList);
        Helper.until(() -> Helper.count(rows) > 0);
        // Marks the first student absent and saves; reloading the same class and date must show
        // absent still checked.
        Helper.row(rows, 0).findViewById(R.id.absent).performClick();
        entry.findViewById(R.id.btn_entry).performClick();
        Helper.until(() -> "Attendance Updated Successfully !".equals(Helper.alert()));
        pickClass(entry);
        Helper.pickDate(entry, entry.findViewById(R.id.date), 2024, 1, 15);
        entry.findViewById(R.id.btnLoad).performClick();
        Helper.until(() -> rows.getVisibility() == View.VISIBLE && Helper.count(rows) > 0);
        assertTrue(((RadioButton) Helper.row(rows, 0).findViewById(R.id.absent)).isChecked());
    }

    /** The statuses whose buttons an attendance entry row shows checked, e.g. "ABSENT". */
    static String checked(RecyclerView.ViewHolder row) {
        // Joins every checked status with commas. A row with two checked buttons would read
        // "PRESENT,ABSENT", and an empty string means none is checked.
        java.util.List<String> out = new java.util.ArrayList<>();
        // ids and names are parallel: each button id maps to the status name at the same index.
        int[] ids = {R.id.present, R.id.absent, R.id.leave};
        String[] names = {"PRESENT", "ABSENT", "LEAVE"};
        for (int i = 0; i < ids.length; i++) {
            if (((RadioButton) row.itemView.findViewById(ids[i])).isChecked()) {
                out.add(names[i]);
            }
        }
        return String.join(",", out);
    }

    @Test
    public void t2RecycledAttendanceRowShowsItsOwnAndTappedStatus() {
        RecyclerView rows = Helper.list(loadEntry(2025, 4, 17), R.id.attendanceList);
        Helper.until(() -> Helper.count(rows) > 1);
        // Binding with null creates a holder for position 0, and the later calls rebind that same
        // holder. In the loaded data, row 0 is ABSENT and row 1 is PRESENT.
        RecyclerView.ViewHolder holder = Helper.bind(rows, null, 0);
        assertEquals("ABSENT", checked(holder));
        Helper.bind(rows, holder, 1);
        assertEquals("PRESENT", checked(holder));
        // After LEAVE is tapped on row 1, binding row 0 and then row 1 again must still show
        // LEAVE, so the tap is kept per student and not only in the view.
        holder.itemView.findViewById(R.id.leave).performClick();
        Helper.bind(rows, holder, 0);
        Helper.bind(rows, holder, 1);
        assertEquals("LEAVE", checked(holder));
    }

    /** Attendance + -> report, April, LOAD. */
    Attendance_View_Teacher loadReport() {
        Helper.tile(main, "Attendance +");
        Attendance attendance = Helper.next(main, Attendance.class);
        attendance.findViewById(R.id.btn_report).performClick();
        Attendance_View_Teacher report = Helper.next(attendance, Attendance_View_Teacher.class);
        // Index 4 of the month spinner gives the report that the detail screen titles April.
        Helper.select((Spinner) report.findViewById(R.id.sp_month), 4);
        report.findViewById(R.id.btnLoad).performClick();
        return report;
    }

    @Test
    public void t3AttendanceReportOpensStudent() {
        Attendance_View_Teacher report = loadReport();
        RecyclerView students = Helper.list(report, R.id.recycler_view);
        Helper.until(() -> Helper.count(students) > 0);
        // In a report row, tapping the leave count opens that student's attendance details for the
        // chosen month.
        Helper.row(students, 0).findViewById(R.id.leave).performClick();
        Attendance_Details_Teacher detail = Helper.next(report, Attendance_Details_Teacher.class);
        assertEquals("Attendance Report of April", Helper.text(detail, R.id.text));
        Helper.until(() -> Helper.count(Helper.list(detail, R.id.attendanceList)) > 0);
    }

    @Test
    public void t3RecycledReportRowDropsAbsentRed() {
        Attendance_View_Teacher report = loadReport();
        RecyclerView students = Helper.list(report, R.id.recycler_view);
        Helper.until(() -> Helper.count(students) > 1);
        // The first student's absent count of 1 is drawn in a colour that differs from the present
        // count's; rebinding to a student with 0 absences must bring back the plain colour.
        RecyclerView.ViewHolder holder = Helper.bind(students, null, 0);
        android.widget.TextView absent = holder.itemView.findViewById(R.id.absent);
        int plain = ((android.widget.TextView) holder.itemView.findViewById(R.id.present)).getCurrentTextColor();
        assertEquals("1", absent.getText().toString());
        assertTrue(absent.getCurrentTextColor() != plain);
        Helper.bind(students, holder, 1);
        assertEquals("0", absent.getText().toString());
        assertEquals(plain, absent.getCurrentTextColor());
    }

    @Test
    public void t4HomeworkEntryAdds() {
        Helper.tile(main, "Homework +");
        Homework homework = Helper.next(main, Homework.class);
        homework.findViewById(R.id.btn_entry).performClick();
        Homework_Entry entry = Helper.next(homework, Homework_Entry.class);
        pickClass(entry);
        Helper.select((Spinner) entry.findViewById(R.id.sp_subject), 1);
        Helper.pickDate(entry, entry.findViewById(R.id.date), 2024, 2, 5);
        ((EditText) entry.findViewById(R.id.title)).setText("Read chapter 3");
        ((EditText) entry.findViewById(R.id.description)).setText("Pages 10 to 20");
        entry.findViewById(R.id.btn_entry).performClick();
        // The success alert comes after the request, so the test waits for it.
        Helper.until(() -> "Homework Added Successfully !".equals(Helper.alert()));
    }

    /** Loads the seed's homework of One A, English, 2025-05-04 until its title reads {@code title}. */
    void loadHomework(Homework_Edit edit, String title) {
        pickClass(edit);
        Helper.select((Spinner) edit.findViewById(R.id.sp_subject), 1);
        Helper.pickDate(edit, edit.findViewById(R.id.date), 2025, 5, 4);
        edit.findViewById(R.id.btn_Load).performClick();
        // The title field holding the expected text shows that the loaded record has arrived; the
        // same wait is reused after the update to confirm the change.
        Helper.until(() -> Helper.text(edit, R.id.title).equals(title));
    }

    @Test
    public void t5HomeworkEditUpdatesAndDeletes() {
        Helper.tile(main, "Homework +");
        Homework homework = Helper.next(main, Homework.class);
        homework.findViewById(R.id.btn_edit).performClick();
        Homework_Edit edit = Helper.next(homework, Homework_Edit.class);
        // Updating before anything is loaded only shows a toast.
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("Please Load Data to Update !", Helper.toast());
        loadHomework(edit, "Spelling practice");
        ((EditText) edit.findViewById(R.id.title)).setText("Spelling test");
        edit.findViewById(R.id.btn_update).performClick();
        // Update and delete both ask for confirmation, and the positive button sends the request.
        Helper.click(Helper.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Helper.until(() -> "Homework Updated Successfully !".equals(Helper.alert()));
        loadHomework(edit, "Spelling test");
        edit.findViewById(R.id.btn_delete).performClick();
        Helper.click(Helper.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Helper.until(() -> "Homework Deleted Successfully !".equals(Helper.alert()));
    }

    @Test
    public void entryTilesNeedConnection() {
        // Offline, the entry tiles show an alert instead of opening.
        Helper.offline();
        Helper.tile(main, "Marks Entry");
        assertEquals("Internet Connection Required !", Helper.alert());
        Helper.tile(main, "Homework +");
        assertEquals("Internet Connection Required !", Helper.alert());
    }

    @Test
    public void t6SalaryListsPayments() {
        Salary_Details salary = Helper.openList(main, "Salary Account", Salary_Details.class, R.id.salaryList);
        // Only prints the salary rows; no assertion is made.
        System.out.println("Salary: " + Helper.rows(Helper.list(salary, R.id.salaryList)));
    }

    @Test
    public void t7MyStudentsOpensStudent() {
        Helper.tile(main, "My Students");
        Student_Details_Teacher students = Helper.next(main, Student_Details_Teacher.class);
        // Waits for the class spinner to fill, then refreshes it from the menu and settles before
        // choosing.
        Helper.until(() -> ((Spinner) students.findViewById(R.id.sp_class)).getCount() > 1);
        shadowOf(students).clickMenuItem(R.id.refresh);
        Helper.settle();
        pickClass(students);
        students.findViewById(R.id.btnLoad).performClick();
        RecyclerView rows = Helper.list(students, R.id.studentList);
        Helper.until(() -> Helper.count(rows) > 0);
        String name = ((android.widget.TextView) Helper.row(rows, 0).findViewById(R.id.name)).getText().toString();
        Helper.row(rows, 0).performClick();
        assertEquals(name, Helper.text(Helper.next(students, Student_Description.class), R.id.name));
    }

    /**
     * Reads the rows straight after LOAD with no wait.
     */
    java.util.List<String> loadStudents(Activity screen) {
        pickClass(screen);
        screen.findViewById(R.id.btnLoad).performClick();
        return Helper.rows(Helper.list(screen, R.id.studentList));
    }

    @Test
    public void t7ErrorRepliesKeepStoredClassesAndStudents() {
        Helper.tile(main, "My Students");
        Student_Details_Teacher students = Helper.next(main, Student_Details_Teacher.class);
        Spinner classes = students.findViewById(R.id.sp_class);
        Helper.until(() -> classes.getCount() > 1);
        shadowOf(students).clickMenuItem(R.id.refresh);
        Helper.settle();
        java.util.List<String> first = loadStudents(students);
        assertTrue(first.size() > 0);
        Helper.server(); // ends the token: every list call now gets an error reply
        // A refresh that only gets error replies must not drop the stored classes, and the same
        // load must return the same students.
        shadowOf(students).clickMenuItem(R.id.refresh);
        Helper.settle();
        assertEquals(first, loadStudents(students));
        // Opening the screen again lets its startup load meet an error reply too, before the test
        // goes offline.
        Helper.tile(main, "My Students");
        Helper.next(main, Student_Details_Teacher.class);
        Helper.settle();
        Helper.offline();
        Helper.tile(main, "My Students");
        Student_Details_Teacher offline = Helper.next(main, Student_Details_Teacher.class);
        // Offline, the class spinner holds as many entries as it did online, and loading gives the
        // first rows again.
        assertEquals(classes.getCount(), ((Spinner) offline.findViewById(R.id.sp_class)).getCount());
        assertEquals(first, loadStudents(offline));
    }
}
