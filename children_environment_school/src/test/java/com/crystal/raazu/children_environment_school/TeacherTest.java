/*
 * Each test resets the server, opens the home screen and logs in as the seeded teacher, then
 * drives one teacher screen by tapping home grid tiles, choosing spinner entries and clicking
 * buttons. Replies arrive on the main looper, so every check after a click goes through `waitFor`.
 * Expected values and saved results are read straight from the server with the logged-in token.
 * The first class of the homework-details reply supplies the class, section and subject names the
 * entry screens pick. Later tests reset the login or cut the network to check error alerts and
 * stored copies.
 */
package com.crystal.raazu.children_environment_school;

import static com.crystal.raazu.children_environment_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.Attendance.Attendance;
import com.crystal.raazu.children_environment_school.Attendance.Attendance_Details_Teacher;
import com.crystal.raazu.children_environment_school.Attendance.Attendance_Entry;
import com.crystal.raazu.children_environment_school.Attendance.Attendance_View_Teacher;
import com.crystal.raazu.children_environment_school.Homework.Homework;
import com.crystal.raazu.children_environment_school.Homework.Homework_Edit;
import com.crystal.raazu.children_environment_school.Homework.Homework_Entry;
import com.crystal.raazu.children_environment_school.Marks.Marks_Entry;
import com.crystal.raazu.children_environment_school.Staff_Account.Salary_Details;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Description;
import com.crystal.raazu.children_environment_school.Student_Details.Student_Details_Teacher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Teacher tasks, started from the teacher's home grid.
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * The logged-in home screen; every tile tap and `next` lookup starts from it.
     */
    MainActivity main;
    /**
     * First class of the homework-details list; `section()`, `subject()` and `homeworkTitle` read
     * its first section and subject.
     */
    JSONObject clas;

    @Before
    public void setUp() throws Exception {
        // Order matters: the server is reset before the home screen loads, login needs the home
        // screen's drawer header, and the token used for the class fetch only exists after login.
        server();
        main = home();
        login(main, TEACHER, PASSWORD);
        clas = get("api/homework-details/list", token(main)).getJSONArray("data").getJSONObject(0);
    }

    /**
     * A class with an empty "sections" array would throw a JSONException here.
     */
    String section() throws Exception {
        return clas.getJSONArray("sections").getJSONObject(0).getString("sec_name");
    }

    String subject() throws Exception {
        return clas.getJSONArray("subjects").getJSONObject(0).getString("sub_name");
    }

    /**
     * More than one entry means the list has been filled past its first entry, which on these
     * screens is not a real class (LOAD with it selected gives "Please Select Class !").
     */
    void waitForEntries(android.app.Activity screen, int spinner) {
        waitFor(() -> ((Spinner) screen.findViewById(spinner)).getCount() > 1);
    }

    @Test
    public void t1MarksEntrySavesMarksOnTheServer() throws Exception {
        // Marks Entry picks names from the teacher-details reply, not from `clas`, so the first
        // teacher record decides class, section and subject.
        JSONObject teacher = get("api/teacher-details/list", token(main)).getJSONArray("teacher").getJSONObject(0);
        tile(main, "Marks Entry");
        Marks_Entry marks = next(main, Marks_Entry.class);
        waitForEntries(marks, R.id.sp_class);
        waitForEntries(marks, R.id.sp_exam);
        // LOAD is clicked before any class is chosen, to check the validation toast; it has to
        // come before the selections.
        marks.findViewById(R.id.btnLoad).performClick();
        assertEquals("Please Select Class !", toast());
        select(marks, R.id.sp_class, teacher.getString("name"));
        select(marks, R.id.sp_section, teacher.getJSONArray("sections").getJSONObject(0).getString("sec_name"));
        select(marks, R.id.sp_subject, teacher.getJSONArray("subjects").getJSONObject(0).getString("sub_name"));
        Spinner exam = marks.findViewById(R.id.sp_exam);
        // Position 1 is the first exam after the spinner's first entry; the exam list was already
        // waited for.
        exam.setSelection(1);
        marks.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(marks, R.id.marksList) > 0);
        View first = list(marks, R.id.marksList).getChildAt(0);
        ((EditText) first.findViewById(R.id.obtained_th)).setText("67");
        marks.findViewById(R.id.btn_entry).performClick();
        waitFor(() -> "Marks Updated Successfully !".equals(alert()));
        // The list is hidden after saving, so checking the saved mark needs a fresh load with the
        // same selections.
        assertEquals(View.GONE, marks.findViewById(R.id.marksList).getVisibility());
        // Loading the same class again shows the saved mark.
        select(marks, R.id.sp_class, teacher.getString("name"));
        select(marks, R.id.sp_section, teacher.getJSONArray("sections").getJSONObject(0).getString("sec_name"));
        select(marks, R.id.sp_subject, teacher.getJSONArray("subjects").getJSONObject(0).getString("sub_name"));
        exam.setSelection(1);
        marks.findViewById(R.id.btnLoad).performClick();
        // Waiting on visibility rather than on the row count, because the adapter from the first
        // load still holds rows and a count check would pass before the reply.
        waitFor(() -> marks.findViewById(R.id.marksList).getVisibility() == View.VISIBLE);
        assertEquals("67", ((EditText) list(marks, R.id.marksList).getChildAt(0).findViewById(R.id.obtained_th)).getText().toString());
    }

    // Opens attendance entry from the home grid with the teacher's class and section picked.
    Attendance_Entry openEntry() throws Exception {
        // The tile caption includes the "+".
        tile(main, "Attendance +");
        Attendance attendance = next(main, Attendance.class);
        attendance.findViewById(R.id.btn_add).performClick();
        Attendance_Entry entry = next(attendance, Attendance_Entry.class);
        waitForEntries(entry, R.id.sp_class);
        select(entry, R.id.sp_class, clas.getString("name"));
        select(entry, R.id.sp_section, section());
        return entry;
    }

    @Test
    public void t2AttendanceEntrySavesAnAbsence() throws Exception {
        Attendance_Entry entry = openEntry();
        entry.findViewById(R.id.btnLoad).performClick();
        // The date is required before rows load; this toast check must come before `pickDate`.
        assertEquals("Please Enter Date !", toast());
        // `pickDate` takes a 1-based month and passes month - 1 to the picker; the report below is
        // read for month "12" to match.
        pickDate(entry, entry.findViewById(R.id.date), 2026, 12, 1);
        entry.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(entry, R.id.attendanceList) > 0);
        String student = ((TextView) list(entry, R.id.attendanceList).getChildAt(0).findViewById(R.id.name)).getText().toString();
        // Marks the first listed student absent for that day.
        list(entry, R.id.attendanceList).getChildAt(0).findViewById(R.id.absent).performClick();
        entry.findViewById(R.id.btn_entry).performClick();
        waitFor(() -> "Attendance Updated Successfully !".equals(alert()));
        // The report rows whose name matches the tapped student must show exactly one absence for
        // December.
        JSONArray report = post("api/attendance-report/view", token(main), "month", "12").getJSONArray("data");
        for (int i = 0; i < report.length(); i++) {
            if (report.getJSONObject(i).getString("name").equals(student)) assertEquals("1", report.getJSONObject(i).getString("absent"));
        }
        // The loop alone passes if the student is missing from the report, so presence is checked
        // too; the report text is the failure message.
        assertTrue(report.toString(), report.toString().contains(student));
    }

    // The statuses whose buttons an attendance entry row shows checked, e.g. "ABSENT".
    static String checked(RecyclerView.ViewHolder row) {
        // Joins every checked status with commas, e.g. PRESENT and LEAVE both checked give
        // "PRESENT,LEAVE", and none gives "". A row with two buttons checked fails the
        // single-status asserts.
        StringBuilder sb = new StringBuilder();
        int[] ids = {R.id.present, R.id.absent, R.id.leave};
        String[] names = {"PRESENT", "ABSENT", "LEAVE"};
        for (int i = 0; i < ids.length; i++) {
            if (((RadioButton) row.itemView.findViewById(ids[i])).isChecked()) sb.append(sb.length() == 0 ? "" : ",").append(names[i]);
        }
        return sb.toString();
    }

    // A recycled row shows only its own student's status, and the status tapped for that student.
    @Test
    public void t2RecycledAttendanceRowShowsItsOwnAndTheTappedStatus() throws Exception {
        Attendance_Entry entry = openEntry();
        pickDate(entry, entry.findViewById(R.id.date), 2025, 4, 17);
        entry.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(entry, R.id.attendanceList) > 1);
        RecyclerView rows = list(entry, R.id.attendanceList);
        // A null holder makes `bind` create one; the seed for 2025-04-17 has row 0 absent and row
        // 1 present.
        RecyclerView.ViewHolder holder = bind(rows, null, 0);
        assertEquals("ABSENT", checked(holder));
        // Rebinding the same holder to row 1 checks that row 0's ABSENT does not carry over.
        bind(rows, holder, 1);
        assertEquals("PRESENT", checked(holder));
        // LEAVE is tapped while the holder shows row 1; binding row 0 and then row 1 again checks
        // that the tap was kept for row 1's student, not only on the button.
        holder.itemView.findViewById(R.id.leave).performClick();
        bind(rows, holder, 0);
        bind(rows, holder, 1);
        assertEquals("LEAVE", checked(holder));
    }

    @Test
    public void t3AttendanceReportOpensAStudentsDays() throws Exception {
        JSONObject absent = null;
        // Keeps the last April row with a non-zero absence count; if there is none, `absent` stays
        // null and the next line throws.
        JSONArray april = post("api/attendance-report/view", token(main), "month", "04").getJSONArray("data");
        for (int i = 0; i < april.length(); i++) {
            if (!april.getJSONObject(i).getString("absent").equals("0")) absent = april.getJSONObject(i);
        }
        String student = absent.getString("name");
        tile(main, "Attendance +");
        Attendance attendance = next(main, Attendance.class);
        attendance.findViewById(R.id.btn_edit).performClick();
        Attendance_View_Teacher report = next(attendance, Attendance_View_Teacher.class);
        ((Spinner) report.findViewById(R.id.sp_month)).setSelection(4);
        report.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(report, R.id.recycler_view) > 0);
        View row = null;
        for (int i = 0; i < list(report, R.id.recycler_view).getChildCount(); i++) {
            // Scans the laid-out rows for the student's name; the last match wins.
            if (text(list(report, R.id.recycler_view).getChildAt(i)).contains(student)) row = list(report, R.id.recycler_view).getChildAt(i);
        }
        assertTrue(student, row != null && ((TextView) row.findViewById(R.id.absent)).getText().toString().equals(absent.getString("absent")));
        // The row's leave view starts `Attendance_Details_Teacher`, which `next` then builds from
        // that intent.
        row.findViewById(R.id.leave).performClick();
        Attendance_Details_Teacher details = next(report, Attendance_Details_Teacher.class);
        waitFor(() -> rows(details, R.id.attendanceList) > 0);
        // Dates of the form yyyy-MM-dd contain "-04-" only for April; the list text is the failure
        // message.
        assertTrue(text(list(details, R.id.attendanceList)), text(list(details, R.id.attendanceList)).contains("-04-"));
    }

    // A recycled report row with no absences drops the red of the row it showed before.
    @Test
    public void t3RecycledReportRowDropsTheAbsentRed() throws Exception {
        tile(main, "Attendance +");
        Attendance attendance = next(main, Attendance.class);
        attendance.findViewById(R.id.btn_edit).performClick();
        Attendance_View_Teacher report = next(attendance, Attendance_View_Teacher.class);
        ((Spinner) report.findViewById(R.id.sp_month)).setSelection(4);
        report.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(report, R.id.recycler_view) > 1);
        RecyclerView students = list(report, R.id.recycler_view);
        // Row 0 of the April report has one absence, shown in a colour different from the present
        // count's.
        RecyclerView.ViewHolder holder = bind(students, null, 0);
        TextView absent = holder.itemView.findViewById(R.id.absent);
        // The present count's colour is the baseline that the absent count must return to.
        int plain = ((TextView) holder.itemView.findViewById(R.id.present)).getCurrentTextColor();
        assertEquals("1", absent.getText().toString());
        assertTrue(absent.getCurrentTextColor() != plain);
        // Binding row 1, which has no absences, into the same holder must reset both the text and
        // the colour.
        bind(students, holder, 1);
        assertEquals("0", absent.getText().toString());
        assertEquals(plain, absent.getCurrentTextColor());
    }

    // Opens Homework_Entry from the Homework screen and fills it in (the title checked empty first).
    Homework_Entry homeworkEntry(Homework homework) throws Exception {
        homework.findViewById(R.id.btn_add).performClick();
        Homework_Entry entry = next(homework, Homework_Entry.class);
        waitForEntries(entry, R.id.sp_class);
        select(entry, R.id.sp_class, clas.getString("name"));
        select(entry, R.id.sp_section, section());
        select(entry, R.id.sp_subject, subject());
        pickDate(entry, entry.findViewById(R.id.date), 2026, 12, 2);
        // Save is clicked with the title empty to check the toast; the entry is returned unsaved,
        // so callers click save again.
        entry.findViewById(R.id.btn_entry).performClick();
        assertEquals("Please Enter Homework Title !", toast());
        ((EditText) entry.findViewById(R.id.title)).setText("Leaves");
        ((EditText) entry.findViewById(R.id.description)).setText("Collect five leaves.");
        return entry;
    }

    @Test
    public void anEndedLoginGetsTheUploadErrorAlert() throws Exception {
        tile(main, "Homework +");
        Homework_Entry entry = homeworkEntry(next(main, Homework.class));
        // Resetting the server ends the login while the screen stays open, so the save is sent
        // with a token the server no longer accepts.
        stub.school.SchoolServer.reset();
        entry.findViewById(R.id.btn_entry).performClick();
        waitFor(() -> "Error while uploading homework data... !!!".equals(alert()));
    }

    @Test
    public void t4HomeworkEntryAddsHomework() throws Exception {
        tile(main, "Homework +");
        Homework_Entry entry = homeworkEntry(next(main, Homework.class));
        entry.findViewById(R.id.btn_entry).performClick();
        waitFor(() -> "Homework Added Successfully !".equals(alert()));
        // Reads back the homework for 2026-12-02, the date `homeworkEntry` picks.
        assertEquals("Leaves", homeworkTitle("2026-12-02"));
    }

    // The title of the homework that the server holds for the first class, section and subject on that date.
    String homeworkTitle(String date) throws Exception {
        // Uses the ids of the same first section and subject that `section()` and `subject()` pick
        // by name, so this reads what the entry and edit screens wrote.
        return post("api/homework/load", token(main), "sec_id", clas.getJSONArray("sections").getJSONObject(0).getString("sec_id"),
                "subject_id", clas.getJSONArray("subjects").getJSONObject(0).getString("sub_id"), "date", date)
                .getJSONObject("homework").getString("title");
    }

    // Picks class, section, subject and the seed's homework date 2025-05-04, then LOAD.
    void loadHomework(Homework_Edit edit) throws Exception {
        select(edit, R.id.sp_class, clas.getString("name"));
        select(edit, R.id.sp_section, section());
        select(edit, R.id.sp_subject, subject());
        pickDate(edit, edit.findViewById(R.id.date), 2025, 5, 4);
        edit.findViewById(R.id.btn_Load).performClick();
    }

    @Test
    public void t5HomeworkEditUpdatesAndDeletes() throws Exception {
        // The server's title is read first, so the edit screen can be checked against it.
        String title = homeworkTitle("2025-05-04");
        tile(main, "Homework +");
        Homework homework = next(main, Homework.class);
        homework.findViewById(R.id.btn_edit).performClick();
        Homework_Edit edit = next(homework, Homework_Edit.class);
        waitForEntries(edit, R.id.sp_class);
        loadHomework(edit);
        waitFor(() -> edit.findViewById(R.id.relat_details).getVisibility() == View.VISIBLE);
        assertEquals(title, ((EditText) edit.findViewById(R.id.title)).getText().toString());
        ((EditText) edit.findViewById(R.id.title)).setText("Flowers");
        edit.findViewById(R.id.btn_update).performClick();
        // Update and delete each ask for confirmation; `confirm` answers YES.
        confirm();
        waitFor(() -> "Homework Updated Successfully !".equals(alert()));

        // Reloading the same date shows whether the update reached the server; the wait is on the
        // title field's text.
        loadHomework(edit);
        waitFor(() -> ((EditText) edit.findViewById(R.id.title)).getText().toString().equals("Flowers"));
        edit.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitFor(() -> "Homework Deleted Successfully !".equals(alert()));
    }

    @Test
    public void t6SalaryListsTheRows() throws Exception {
        // The salary row count from the server; the screen must list exactly that many.
        int salary = get("api/salary-details/list", token(main)).getJSONArray("salary").length();
        tile(main, "Salary Account");
        Salary_Details account = next(main, Salary_Details.class);
        waitFor(() -> rows(account, R.id.salaryList) == salary);
    }

    @Test
    public void t7MyStudentsOpensAStudent() throws Exception {
        JSONObject teacher = get("api/teacher-details/list", token(main)).getJSONArray("teacher").getJSONObject(0);
        tile(main, "My Students");
        Student_Details_Teacher students = next(main, Student_Details_Teacher.class);
        waitForEntries(students, R.id.sp_class);
        // The refresh replaces the class list; choosing entries before its loading dialog closes
        // could pick from the list being replaced.
        shadowOf(students).clickMenuItem(R.id.refresh);
        waitFor(TestSupport::idleDialogs);
        select(students, R.id.sp_class, teacher.getString("name"));
        select(students, R.id.sp_section, teacher.getJSONArray("sections").getJSONObject(0).getString("sec_name"));
        students.findViewById(R.id.btnLoad).performClick();
        waitFor(() -> rows(students, R.id.studentList) > 0);
        String name = ((TextView) list(students, R.id.studentList).getChildAt(0).findViewById(R.id.name)).getText().toString();
        // Tapping the row starts `Student_Description`; the name it shows must match the tapped
        // row.
        list(students, R.id.studentList).getChildAt(0).performClick();
        Student_Description description = next(students, Student_Description.class);
        assertEquals(name, ((TextView) description.findViewById(R.id.name)).getText().toString());
    }

    // LOAD for the teacher's first class and section: the rows My Students then lists.
    String loadStudents(Student_Details_Teacher screen, JSONObject teacher) throws Exception {
        select(screen, R.id.sp_class, teacher.getString("name"));
        select(screen, R.id.sp_section, teacher.getJSONArray("sections").getJSONObject(0).getString("sec_name"));
        screen.findViewById(R.id.btnLoad).performClick();
        // Returns the text of every laid-out row, joined by " | ".
        return text(list(screen, R.id.studentList));
    }

    // A refresh, or an opening, that gets an error reply keeps the stored salary, classes and students.
    @Test
    public void errorRepliesKeepTheStoredSalaryClassesAndStudents() throws Exception {
        JSONObject teacher = get("api/teacher-details/list", token(main)).getJSONArray("teacher").getJSONObject(0);
        tile(main, "Salary Account");
        Salary_Details salary = next(main, Salary_Details.class);
        waitFor(() -> rows(salary, R.id.salaryList) > 0);
        // Baseline salary rows, compared later with the offline copy.
        String rows = text(list(salary, R.id.salaryList));
        tile(main, "My Students");
        Student_Details_Teacher students = next(main, Student_Details_Teacher.class);
        waitForEntries(students, R.id.sp_class);
        shadowOf(students).clickMenuItem(R.id.refresh);
        waitFor(TestSupport::idleDialogs);
        String first = loadStudents(students, teacher);
        assertTrue(!first.isEmpty());
        server(); // ends the token: every call now gets an error reply
        shadowOf(students).clickMenuItem(R.id.refresh);
        waitFor(TestSupport::idleDialogs);
        // After the failed refresh, the same class and section must list the same students as
        // before.
        assertEquals(first, loadStudents(students, teacher));
        tile(main, "Salary Account");
        // `settled` waits until each screen's fetch has ended, so its error reply is handled
        // before the network is cut.
        settled(next(main, Salary_Details.class));
        tile(main, "My Students");
        settled(next(main, Student_Details_Teacher.class));
        // With no active network, the screens opened below must show the copies stored while
        // online.
        offline();
        tile(main, "Salary Account");
        assertEquals(rows, text(list(next(main, Salary_Details.class), R.id.salaryList)));
        tile(main, "My Students");
        assertEquals(first, loadStudents(next(main, Student_Details_Teacher.class), teacher));
    }

    @Test
    public void offlineSalaryAndClassesShowTheSavedCopy() throws Exception {
        tile(main, "Salary Account");
        Salary_Details online = next(main, Salary_Details.class);
        waitFor(() -> rows(online, R.id.salaryList) > 0);
        tile(main, "My Students");
        Student_Details_Teacher students = next(main, Student_Details_Teacher.class);
        waitForEntries(students, R.id.sp_class);
        // The class count seen online; the offline screen must show the same number.
        int classes = ((Spinner) students.findViewById(R.id.sp_class)).getCount();
        offline();
        tile(main, "Salary Account");
        assertEquals(rows(online, R.id.salaryList), rows(next(main, Salary_Details.class), R.id.salaryList));
        tile(main, "My Students");
        assertEquals(classes, ((Spinner) next(main, Student_Details_Teacher.class).findViewById(R.id.sp_class)).getCount());
        tile(main, "Marks Entry");
        // Marks Entry is opened offline, where it shows an alert instead of a stored copy.
        assertEquals("Internet Connection Required !", alert());
    }
}
