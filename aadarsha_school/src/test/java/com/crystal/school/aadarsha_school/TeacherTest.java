/*
 * Drives a logged-in teacher session through Robolectric. setUp reloads the local server's seed
 * data and logs in, and each test starts from the home grid tiles. follow turns the intent a
 * screen started last into a running activity. Screens load through AsyncTasks, so tests either
 * poll the main looper with await or let running tasks finish with settle. Round-trip tests save a
 * value, wait for the success dialog, make the same selections again, reload, and check that the
 * value comes back. Recycling tests bind two rows into one ViewHolder to check that one row's
 * state does not leak into the next.
 */
package com.crystal.school.aadarsha_school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.Attendance.Attendance;
import com.crystal.school.aadarsha_school.Attendance.Attendance_Details_Teacher;
import com.crystal.school.aadarsha_school.Attendance.Attendance_Entry;
import com.crystal.school.aadarsha_school.Attendance.Attendance_View_Teacher;
import com.crystal.school.aadarsha_school.Homework.Homework;
import com.crystal.school.aadarsha_school.Homework.Homework_Edit;
import com.crystal.school.aadarsha_school.Homework.Homework_Entry;
import com.crystal.school.aadarsha_school.Marks.Marks_Entry;
import com.crystal.school.aadarsha_school.Staff_Account.Salary_Details;
import com.crystal.school.aadarsha_school.Student_Details.Student_Description;
import com.crystal.school.aadarsha_school.Student_Details.Student_Details_Teacher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.crystal.school.aadarsha_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's screens, then the entry screens' empty-field and offline answers. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {
    /**
     * Home screen reached after the teacher login; every tile click starts from it.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Reloads the seed, so rows saved or deleted by an earlier test do not carry over.
        server();
        // home logs in on the Login screen and returns to MainActivity as the app does after the
        // login result.
        main = home(TEACHER).get();
    }

    /** Picks the first class, section and subject, as the teacher does on the entry screens. */
    static void pickClass(android.app.Activity screen, int... spinners) throws Exception {
        // Spinners fill from a background task, so this waits for more than one item. Position 0
        // is the unselected entry that emptyFieldToasts relies on, which is why each spinner is
        // set to position 1.
        await(() -> items(screen, R.id.sp_class) > 1);
        // Ids are picked in the order given, and each pick settles the tasks it started before the
        // next spinner is set.
        for (int spinner : spinners) pick(screen, spinner, 1);
    }

    @Test
    public void t1MarksEntrySaved() throws Exception {
        tile(main, "Marks Entry");
        Marks_Entry marks = follow(main, Marks_Entry.class);
        // The exam spinner fills separately, and pickClass only waits for the class spinner.
        await(() -> items(marks, R.id.sp_exam) > 1);
        pickClass(marks, R.id.sp_class, R.id.sp_section, R.id.sp_subject, R.id.sp_exam);
        marks.findViewById(R.id.btnLoad).performClick();
        await(() -> count(marks, R.id.marksList) > 0);
        // Row 0 is bound into a fresh holder and its theory field set to 67. The save below is
        // expected to pick this value up.
        View first = row((RecyclerView) marks.findViewById(R.id.marksList), 0);
        ((EditText) first.findViewById(R.id.theory)).setText("67");
        marks.findViewById(R.id.btn_entry).performClick();
        // dialogText ignores progress dialogs, so the loading dialog cannot satisfy this wait.
        await(() -> "Marks Updated Successfully !".equals(dialogText()));
        // The same four picks again, so the reload fetches exactly the class, section, subject and
        // exam that were saved.
        pickClass(marks, R.id.sp_class, R.id.sp_section, R.id.sp_subject, R.id.sp_exam);
        marks.findViewById(R.id.btnLoad).performClick();
        // count is already above zero from the first load, so visibility is the further sign this
        // wait needs.
        await(() -> count(marks, R.id.marksList) > 0 && marks.findViewById(R.id.marksList).getVisibility() == View.VISIBLE);
        // Marks may come back with two decimals; stripping them turns "67.00" into "67".
        assertEquals("67", text(row((RecyclerView) marks.findViewById(R.id.marksList), 0), R.id.theory).replace(".00", ""));
    }

    /** A subject without practical marks takes none: the server refuses the upload otherwise. */
    @Test
    public void practicalFieldOnlyWhereTheSubjectHasPracticalMarks() throws Exception {
        // Positions 1 and 2 are the first two real subjects. Each pass reopens the screen from its
        // tile.
        for (int subject = 1; subject <= 2; subject++) {
            tile(main, "Marks Entry");
            Marks_Entry marks = follow(main, Marks_Entry.class);
            await(() -> items(marks, R.id.sp_exam) > 1);
            pickClass(marks, R.id.sp_class, R.id.sp_section);
            // The subject is picked by loop position instead of through pickClass.
            pick(marks, R.id.sp_subject, subject);
            pick(marks, R.id.sp_exam, 1);
            marks.findViewById(R.id.btnLoad).performClick();
            await(() -> count(marks, R.id.marksList) > 0);
            String subjectName = ((android.widget.Spinner) marks.findViewById(R.id.sp_subject)).getSelectedItem().toString();
            boolean practical = row((RecyclerView) marks.findViewById(R.id.marksList), 0).findViewById(R.id.practical).isEnabled();
            // Practical must be enabled for every subject except Mathematics. The subject name is
            // the message, so a failure names the subject.
            assertEquals(subjectName, !subjectName.equals("Mathematics"), practical);
        }
    }

    /** Opens attendance entry from the home grid with the teacher's class and section picked. */
    Attendance_Entry openEntry() throws Exception {
        tile(main, "Attendance +");
        Attendance menu = follow(main, Attendance.class);
        // btn_entry on the attendance menu leads to the entry screen.
        menu.findViewById(R.id.btn_entry).performClick();
        Attendance_Entry entry = follow(menu, Attendance_Entry.class);
        pickClass(entry, R.id.sp_class, R.id.sp_section);
        return entry;
    }

    @Test
    public void t2AttendanceEntrySaved() throws Exception {
        Attendance_Entry entry = openEntry();
        // The date callback is called directly with a null picker, so no dialog is shown. Load
        // refuses to run without a date.
        entry.onDateSet(null, 2024, 4, 12);
        entry.findViewById(R.id.btnLoad).performClick();
        await(() -> count(entry, R.id.attendanceList) > 0);
        // Marks the first student absent before saving.
        row((RecyclerView) entry.findViewById(R.id.attendanceList), 0).findViewById(R.id.absent).performClick();
        entry.findViewById(R.id.btn_entry).performClick();
        await(() -> "Attendance Updated Successfully !".equals(dialogText()));
        // Class, section and the same date are set again so the reload reads back the saved day.
        pickClass(entry, R.id.sp_class, R.id.sp_section);
        entry.onDateSet(null, 2024, 4, 12);
        entry.findViewById(R.id.btnLoad).performClick();
        await(() -> entry.findViewById(R.id.attendanceList).getVisibility() == View.VISIBLE);
        // A fresh binding of row 0, so its checked state comes from the reloaded reply.
        assertTrue(((android.widget.RadioButton) row((RecyclerView) entry.findViewById(R.id.attendanceList), 0).findViewById(R.id.absent)).isChecked());
    }

    /** The status buttons an attendance entry row shows checked, e.g. "absent". */
    static String checked(RecyclerView.ViewHolder row) {
        // Names of the checked buttons are joined. None checked gives "", and two checked would
        // give e.g. "presentabsent", which every equality below rejects.
        String names = "";
        for (int id : new int[]{R.id.present, R.id.absent, R.id.leave})
            if (((android.widget.RadioButton) row.itemView.findViewById(id)).isChecked()) names += row.itemView.getResources().getResourceEntryName(id);
        return names;
    }

    /** On 2025-04-17 the seed has the first student absent and the second present. */
    @Test
    public void t2RecycledAttendanceRowShowsItsOwnAndTappedStatus() throws Exception {
        Attendance_Entry entry = openEntry();
        entry.onDateSet(null, 2025, 3, 17);
        entry.findViewById(R.id.btnLoad).performClick();
        await(() -> count(entry, R.id.attendanceList) > 1);
        RecyclerView rows = entry.findViewById(R.id.attendanceList);
        // A new holder bound to row 0, the seeded absent student.
        RecyclerView.ViewHolder holder = bind(rows, null, 0);
        assertEquals("absent", checked(holder));
        // The same holder is rebound to row 1, as a scrolling list reuses it. It must switch to
        // present instead of keeping absent.
        bind(rows, holder, 1);
        assertEquals("present", checked(holder));
        // Taps leave while the holder shows row 1.
        holder.itemView.findViewById(R.id.leave).performClick();
        // Binding row 0 and then row 1 again shows leave only if the tap was stored for row 1, not
        // just left on the button.
        bind(rows, holder, 0);
        bind(rows, holder, 1);
        assertEquals("leave", checked(holder));
    }

    @Test
    public void t3AttendanceReportOpensStudent() throws Exception {
        tile(main, "Attendance +");
        Attendance menu = follow(main, Attendance.class);
        menu.findViewById(R.id.btn_report).performClick();
        Attendance_View_Teacher report = follow(menu, Attendance_View_Teacher.class);
        // Month position 5 is the one the detail title below names as May.
        pick(report, R.id.sp_month, 5);
        report.findViewById(R.id.btnLoad).performClick();
        await(() -> count(report, R.id.recycler_view) > 0);
        // Clicking the first row's leave view opens that student's detail screen.
        row((RecyclerView) report.findViewById(R.id.recycler_view), 0).findViewById(R.id.leave).performClick();
        Attendance_Details_Teacher detail = follow(report, Attendance_Details_Teacher.class);
        await(() -> count(detail, R.id.attendanceList) > 0);
        // The title is looked up from the window's decor view.
        assertEquals("Attendance Report of May", text(detail.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void t4HomeworkEntryAdds() throws Exception {
        tile(main, "Homework +");
        Homework menu = follow(main, Homework.class);
        menu.findViewById(R.id.btn_add).performClick();
        Homework_Entry entry = follow(menu, Homework_Entry.class);
        pickClass(entry, R.id.sp_class, R.id.sp_section, R.id.sp_subject);
        // A date is required before saving, as emptyFieldToasts shows.
        entry.onDateSet(null, 2024, 5, 3);
        ((EditText) entry.findViewById(R.id.title)).setText("Fractions");
        ((EditText) entry.findViewById(R.id.description)).setText("Exercise 4.2");
        // Title, description, class, section, subject and date are all filled in, so the add
        // should pass every empty-field check.
        entry.findViewById(R.id.btn_entry).performClick();
        await(() -> "Homework Added Successfully !".equals(dialogText()));
    }

    /** The seed's homework of One A English on 2025-05-04 is loaded, updated, deleted. */
    @Test
    public void t5HomeworkEditUpdatesAndDeletes() throws Exception {
        tile(main, "Homework +");
        Homework menu = follow(main, Homework.class);
        menu.findViewById(R.id.btn_edit).performClick();
        Homework_Edit edit = follow(menu, Homework_Edit.class);
        pickClass(edit, R.id.sp_class, R.id.sp_section, R.id.sp_subject);
        // Selects the seeded homework's day through the date callback.
        edit.onDateSet(null, 2025, 4, 4);
        edit.findViewById(R.id.btn_Load).performClick();
        // The details block becomes visible only once a homework row is loaded.
        await(() -> edit.findViewById(R.id.relat_details).getVisibility() == View.VISIBLE);
        assertEquals("Spelling practice", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        ((EditText) edit.findViewById(R.id.title)).setText("Spelling test");
        // Update asks for confirmation; the next line accepts the latest dialog.
        edit.findViewById(R.id.btn_update).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Homework Updated Successfully !".equals(dialogText()));
        // Delete also confirms through the latest dialog's positive button.
        edit.findViewById(R.id.btn_delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Homework Deleted Successfully !".equals(dialogText()));
        // Reloads the same selection. The no-data toast proves the row is gone.
        pickClass(edit, R.id.sp_class, R.id.sp_section, R.id.sp_subject);
        edit.onDateSet(null, 2025, 4, 4);
        edit.findViewById(R.id.btn_Load).performClick();
        await(() -> "No Data to Load !!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void t6SalaryAccount() throws Exception {
        tile(main, "Salary Account");
        Salary_Details salary = follow(main, Salary_Details.class);
        // Compares against the server's own reply with the teacher's token, so both counts come
        // from the same seed.
        assertEquals(asUser("api/salary-details/list").getJSONArray("salary").length(), count(salary, R.id.salaryList));
    }

    @Test
    public void t7MyStudentsOpensStudent() throws Exception {
        tile(main, "My Students");
        Student_Details_Teacher students = follow(main, Student_Details_Teacher.class);
        // Refresh starts background fetches; settle lets them finish before the spinners are read.
        shadowOf(students).clickMenuItem(R.id.refresh);
        settle();
        pickClass(students, R.id.sp_class, R.id.sp_section);
        students.findViewById(R.id.btnLoad).performClick();
        // Asserted right after the click with no await, so this screen's load fills the list at
        // once from what the refresh stored.
        assertTrue(count(students, R.id.studentList) > 0);
        View first = row((RecyclerView) students.findViewById(R.id.studentList), 0);
        first.performClick();
        Student_Description one = follow(students, Student_Description.class);
        // The detail screen must show the name of the row that was tapped.
        assertEquals(text(first, R.id.name), text(one.getWindow().getDecorView(), R.id.name));
    }

    /** A report row holder that showed absences in red, bound again for a student without absences. */
    @Test
    public void t3RecycledReportRowDropsAbsentRed() throws Exception {
        tile(main, "Attendance +");
        Attendance menu = follow(main, Attendance.class);
        menu.findViewById(R.id.btn_report).performClick();
        Attendance_View_Teacher report = follow(menu, Attendance_View_Teacher.class);
        // Month position 4 holds the seeded rows where row 0 has one absence and row 1 none.
        pick(report, R.id.sp_month, 4);
        report.findViewById(R.id.btnLoad).performClick();
        await(() -> count(report, R.id.recycler_view) > 1);
        RecyclerView rows = report.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = bind(rows, null, 0);
        TextView absent = holder.itemView.findViewById(R.id.absent);
        // The present count's color serves as the plain color to compare with.
        int plain = ((TextView) holder.itemView.findViewById(R.id.present)).getCurrentTextColor();
        assertEquals("1", absent.getText().toString());
        // An absence count of 1 is shown in a color other than the plain one.
        assertTrue(absent.getCurrentTextColor() != plain);
        // Rebinding with the row that has no absences must reset the color as well as the text.
        bind(rows, holder, 1);
        assertEquals("0", absent.getText().toString());
        assertEquals(plain, absent.getCurrentTextColor());
    }

    /** Refreshes the students, picks the first class and section, loads: the rows shown. */
    static int loadStudents(android.app.Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.refresh);
        settle();
        pickClass(screen, R.id.sp_class, R.id.sp_section);
        screen.findViewById(R.id.btnLoad).performClick();
        // Counted straight after the click, as in the My Students test.
        return count(screen, R.id.studentList);
    }

    /** Student list screens: classes and students stored online are kept through a refresh that gets error replies. */
    @SafeVarargs
    static void errorRepliesKeepStudents(Class<? extends android.app.Activity>... screens) throws Exception {
        java.util.List<Integer> first = new java.util.ArrayList<>();
        // Each screen is loaded online, and its row count stored for later.
        for (Class<? extends android.app.Activity> screen : screens) first.add(loadStudents(start(screen)));
        // A zero count would let the final equality pass even if nothing was kept.
        assertTrue(!first.contains(0));
        server(); // ends the token: the class and student lists come back as error replies
        for (Class<? extends android.app.Activity> screen : screens) {
            // The refresh now gets error replies; settle waits for those tasks to end.
            shadowOf(start(screen)).clickMenuItem(R.id.refresh);
            settle();
        }
        // Offline, the next loads can only show what was stored before.
        offline();
        // Each screen must show the same number of rows as its first online load.
        for (int i = 0; i < screens.length; i++) assertEquals(first.get(i), (Integer) loadStudents(start(screens[i])));
    }

    @Test
    public void t7ErrorRepliesKeepStoredStudents() throws Exception {
        errorRepliesKeepStudents(Student_Details_Teacher.class);
    }

    @Test
    public void t6ErrorReplyKeepsStoredSalary() throws Exception {
        // The failing step is server(); the Callable returns null only because it must return a
        // value.
        failedRefreshKeepsRows(() -> { server(); return null; }, new Class<?>[]{Salary_Details.class}, new int[]{R.id.salaryList}); // server() ends the token
    }

    /** Each entry screen stops at its first empty field with its toast. */
    @Test
    public void emptyFieldToasts() throws Exception {
        // Nothing is picked, so Load stops at the class check first.
        Marks_Entry marks = start(Marks_Entry.class);
        marks.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Class !", ShadowToast.getTextOfLatestToast());

        Attendance_Entry entry = start(Attendance_Entry.class);
        // Class and section are set but no date, so the date check is the first to fail.
        pickClass(entry, R.id.sp_class, R.id.sp_section);
        entry.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Enter Date !", ShadowToast.getTextOfLatestToast());

        // A fresh report screen with no month picked.
        start(Attendance_View_Teacher.class).findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Month !", ShadowToast.getTextOfLatestToast());

        Homework_Entry homework = start(Homework_Entry.class);
        // Everything except the title is filled in, so the title is the first empty field.
        pickClass(homework, R.id.sp_class, R.id.sp_section, R.id.sp_subject);
        homework.onDateSet(null, 2024, 5, 3);
        homework.findViewById(R.id.btn_entry).performClick();
        assertEquals("Please Enter Homework Title !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryTilesNeedInternet() throws Exception {
        // Clears the active network before any tile is tapped.
        offline();
        for (String name : new String[]{"Marks Entry", "Attendance +", "Homework +"}) {
            tile(main, name);
            // Each tile answers with the connection dialog instead of opening its screen.
            assertEquals("Internet Connection Required !", dialogText());
            // No screen may be started for the tapped tile.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
    }
}
