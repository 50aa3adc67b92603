/*
 * Robolectric tests for the public tiles a guest can open and the student tiles that need a login.
 * Each test reads the expected rows, counts or first item straight from the API with get, then
 * taps the tile, waits for the screen's list and compares the list against them. count tallies
 * array entries by one field and feeds the routine and library checks. The last tests load several
 * screens online, then end the token with server() or go offline, and check that each screen still
 * shows what it showed before.
 */
package com.crystal.raazu.children_environment_school;

import static com.crystal.raazu.children_environment_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.About_Us.About_Description;
import com.crystal.raazu.children_environment_school.About_Us.About_Us;
import com.crystal.raazu.children_environment_school.Attendance.Attendance_Details;
import com.crystal.raazu.children_environment_school.Fee_Details.Fee_Details;
import com.crystal.raazu.children_environment_school.Fee_Details.View_Bill;
import com.crystal.raazu.children_environment_school.Gallery.Gallery_Album;
import com.crystal.raazu.children_environment_school.Gallery.Image_Gallery;
import com.crystal.raazu.children_environment_school.Homework.Homework_Details;
import com.crystal.raazu.children_environment_school.Library.Library_Details;
import com.crystal.raazu.children_environment_school.Result.Result;
import com.crystal.raazu.children_environment_school.Routine.ClassRoutine;
import com.crystal.raazu.children_environment_school.Routine.ExamRoutine;
import com.crystal.raazu.children_environment_school.Staffs.Staff;
import com.crystal.raazu.children_environment_school.Staffs.Staff_Description;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Public and student tasks, started from the student's home grid.
@RunWith(RobolectricTestRunner.class)
public class PublicStudentTest {

    /**
     * Home activity from setUp, opened with nobody logged in.
     */
    MainActivity main;

    @Before
    public void setUp() {
        server();
        main = home();
    }

    /**
     * Counts the objects whose key field equals value exactly. Entries with type EXAM_ROUTINE,
     * CLASS_ROUTINE and EXAM_ROUTINE give 2 for EXAM_ROUTINE. getString throws if an object lacks
     * the key.
     */
    int count(JSONArray array, String key, String value) throws Exception {
        int n = 0;
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) n++;
        }
        return n;
    }

    @Test
    public void p1AboutSchoolOpensAPage() throws Exception {
        JSONObject page = get("api/page", null).getJSONArray("data").getJSONObject(0);
        tile(main, "About School");
        About_Us about = next(main, About_Us.class);
        waitFor(() -> rows(about, R.id.recyclerView) > 0);
        // The first page's title from the API is both the row clicked and the title the detail
        // screen must show.
        click(about, R.id.recyclerView, page.getString("title"));
        About_Description description = next(about, About_Description.class);
        assertEquals(page.getString("title"), ((TextView) description.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void p2GalleryAlbumImagesAndSlideshow() throws Exception {
        JSONObject album = get("api/gallery/list", null).getJSONArray("gallery").getJSONObject(0);
        // Image count of the first album, used for the grid size and for the slideshow label.
        int images = get("api/gallery/images?gallery_id=" + album.getString("gallery_id"), null).getJSONArray("galleryImages").length();
        tile(main, "Gallery");
        Gallery_Album albums = next(main, Gallery_Album.class);
        waitFor(() -> rows(albums, R.id.recycler_view) > 0);
        click(albums, R.id.recycler_view, album.getString("title"));
        Image_Gallery gallery = next(albums, Image_Gallery.class);
        waitFor(() -> rows(gallery, R.id.recycler_view) == images);
        RecyclerView rv = list(gallery, R.id.recycler_view);
        View first = rv.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A raw down and up pair 10 ms apart, 5 pixels inside the first cell's top-left corner,
        // makes a tap on that cell.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getX() + 5, first.getY() + 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, first.getX() + 5, first.getY() + 5, 0));
        // Runs the pending main-thread work so the slideshow fragment is added before it is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment slideshow = (DialogFragment) gallery.getSupportFragmentManager().findFragmentByTag("slideshow");
        // Tapping the first image shows position 1 of the album total, for example "1 of 6" for
        // six images.
        assertEquals("1 of " + images, ((TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());
    }

    @Test
    public void p3OurTeamOpensAStaffMember() throws Exception {
        JSONObject staff = get("api/staff/list", null).getJSONArray("staff").getJSONObject(0);
        tile(main, "Our Team");
        Staff team = next(main, Staff.class);
        waitFor(() -> rows(team, R.id.fishPriceList) > 0);
        click(team, R.id.fishPriceList, staff.getString("name"));
        Staff_Description description = next(team, Staff_Description.class);
        assertEquals(staff.getString("name"), ((TextView) description.findViewById(R.id.name)).getText().toString());
        // Tapping the phone number opens a dialog; its call button starts a dial intent for the
        // staff member's mobile number.
        description.findViewById(R.id.txtPhone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        Intent dial = shadowOf(description).getNextStartedActivity();
        assertEquals("tel:" + staff.getString("mobile"), dial.getDataString());
        // Tapping the email starts a mailto intent at once, with no dialog.
        description.findViewById(R.id.txtEmail).performClick();
        assertEquals("mailto:" + staff.getString("email"), shadowOf(description).getNextStartedActivity().getDataString());
    }

    // Taps the routine tile and checks that its screen lists the routines of that type and opens the first file.
    void routine(String caption, Class<? extends android.app.Activity> screen, String type) throws Exception {
        // Only the routines of the given type are expected, counted from the single list that
        // holds both kinds.
        int count = count(get("api/class-routine/list", null).getJSONArray("Routine"), "type", type);
        tile(main, caption);
        android.app.Activity routine = next(main, screen);
        waitFor(() -> rows(routine, R.id.recyclerView) == count);
        list(routine, R.id.recyclerView).getChildAt(0).performClick();
        // Tapping the first routine opens its file with a VIEW intent for an address on the
        // server.
        Intent open = shadowOf(routine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("http://localhost:8765/"));
    }

    @Test
    public void p4ExamRoutineListsAndOpensTheFile() throws Exception {
        routine("Exam Routine", ExamRoutine.class, "EXAM_ROUTINE");
    }

    @Test
    public void p5ClassRoutineListsAndOpensTheFile() throws Exception {
        routine("Class Routine", ClassRoutine.class, "CLASS_ROUTINE");
    }

    @Test
    public void p6ResultNeedsLoginThenLoadsWithTheToken() throws Exception {
        tile(main, "Result");
        // For a guest, the tile shows this alert instead of opening the screen.
        assertEquals("Please Login to view Result !!!", alert());
        login(main, STUDENT, PASSWORD);
        tile(main, "Result");
        Result result = next(main, Result.class);
        String exam = get("api/exam/list", token(main)).getJSONArray("exams").getJSONObject(0).getString("exam_name");
        // The spinner must hold more than its first entry before the exam read with the student's
        // token is picked.
        waitFor(() -> ((android.widget.Spinner) result.findViewById(R.id.spinner)).getCount() > 1);
        select(result, R.id.spinner, exam);
        result.findViewById(R.id.btnSubmit).performClick();
        WebView web = result.findViewById(R.id.webview);
        // The test waits for the page load, then checks that the page came from the server and
        // that the token was sent as a Bearer Authorization header.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:8765/"));
        assertEquals("Bearer " + token(main), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void p6ResultSubmitWithoutExamsAsksForOne() throws Exception {
        login(main, STUDENT, PASSWORD);
        server(); // ends the token: the exam list comes back as an error reply
        tile(main, "Result");
        Result result = next(main, Result.class);
        // The failed exam list leaves no exam to pick, so submit must ask for one.
        waitFor(() -> "No Data to Load !!!".equals(toast()));
        result.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Examination to view Result !", alert());
    }

    @Test
    public void s1AttendanceListsAndFiltersByDates() throws Exception {
        login(main, STUDENT, PASSWORD);
        // The row count of the full list is the expected count before filtering.
        int all = get("api/attendance/list", token(main)).getJSONArray("attendance").length();
        tile(main, "Attendance");
        Attendance_Details details = next(main, Attendance_Details.class);
        waitFor(() -> rows(details, R.id.attendanceList) == all);
        // No dates are picked yet, so submit is rejected at once.
        details.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Date Properly !", toast());
        // Rows join their fields with " | " and carry the date second; for "x | 2025-04-20" the
        // date is "2025-04-20", which gives 2025, 4 and 20 for pickDate.
        String firstDate = row(details, R.id.attendanceList, 0).split(" \\| ")[1];
        String[] d = firstDate.split("-");
        pickDate(details, details.findViewById(R.id.edtdate1), Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
        // The same date at both ends, so the filter keeps only that day's single row.
        pickDate(details, details.findViewById(R.id.edtdate2), Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
        details.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> rows(details, R.id.attendanceList) == 1);
        assertTrue(row(details, R.id.attendanceList, 0).contains(firstDate));
    }

    @Test
    public void s2AssignmentListsAndFiltersByDate() throws Exception {
        login(main, STUDENT, PASSWORD);
        int homework = get("api/homework/list", token(main)).getJSONArray("homework").length();
        tile(main, "Assignment");
        Homework_Details assignment = next(main, Homework_Details.class);
        waitFor(() -> rows(assignment, R.id.homeworkList) == homework);
        String[] d = row(assignment, R.id.homeworkList, 0).split(" \\| ")[1].split("-");
        pickDate(assignment, assignment.findViewById(R.id.edtdate1), Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
        pickDate(assignment, assignment.findViewById(R.id.edtdate2), Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
        assignment.findViewById(R.id.btnSubmit).performClick();
        // The range covers one day, so the filtered list must shrink but not become empty.
        waitFor(() -> rows(assignment, R.id.homeworkList) < homework && rows(assignment, R.id.homeworkList) > 0);
    }

    @Test
    public void s3FeeDetailsOpensTheBill() throws Exception {
        login(main, STUDENT, PASSWORD);
        JSONObject fee = get("api/fee-details/list", token(main)).getJSONArray("data").getJSONObject(0);
        tile(main, "Fee Details");
        Fee_Details fees = next(main, Fee_Details.class);
        waitFor(() -> rows(fees, R.id.feeList) > 0);
        // The balance view of the first row opens the bill, whose WebView must hold that fee's
        // content.
        list(fees, R.id.feeList).getChildAt(0).findViewById(R.id.balance).performClick();
        View_Bill bill = next(fees, View_Bill.class);
        assertEquals(fee.getString("content"), shadowOf((WebView) bill.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    // student4's first fee row is an advance payment, so nothing was owed before it.
    @Test
    public void s3FeeOpeningBalanceAfterAnAdvancePayment() throws Exception {
        login(main, "student4", PASSWORD);
        tile(main, "Fee Details");
        Fee_Details fees = next(main, Fee_Details.class);
        waitFor(() -> rows(fees, R.id.feeList) > 0);
        assertEquals("Opening Balance: 0.0", ((TextView) fees.findViewById(R.id.opening_balance)).getText().toString());
        // Offline, the saved copy must give the same opening balance.
        offline();
        tile(main, "Fee Details");
        assertEquals("Opening Balance: 0.0", ((TextView) next(main, Fee_Details.class).findViewById(R.id.opening_balance)).getText().toString());
    }

    @Test
    public void s4LibraryListsAndFiltersIssued() throws Exception {
        login(main, STUDENT, PASSWORD);
        JSONArray books = get("api/library/list", token(main)).getJSONArray("data");
        tile(main, "Library Details");
        Library_Details library = next(main, Library_Details.class);
        waitFor(() -> rows(library, R.id.libraryList) == books.length());
        shadowOf(library).clickMenuItem(R.id.issued);
        // The issued filter keeps only books whose returned_on is empty, counted the same way from
        // the API.
        assertEquals(count(books, "returned_on", ""), rows(library, R.id.libraryList));
    }

    // An opening that gets an error reply keeps the stored rows for offline use.
    @Test
    public void errorRepliesKeepOfflineCopies() throws Exception {
        login(main, STUDENT, PASSWORD);
        // The three arrays are parallel: tile caption, screen class and list id share each index.
        String[] tiles = {"Attendance", "Assignment", "Fee Details", "Library Details"};
        Class<?>[] screens = {Attendance_Details.class, Homework_Details.class, Fee_Details.class, Library_Details.class};
        int[] lists = {R.id.attendanceList, R.id.homeworkList, R.id.feeList, R.id.libraryList};
        String[] first = new String[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            tile(main, tiles[i]);
            android.app.Activity screen = next(main, screens[i].asSubclass(android.app.Activity.class));
            int list = lists[i];
            waitFor(() -> rows(screen, list) > 0);
            // Each list's online text is the baseline for the offline check.
            first[i] = text(list(screen, list));
        }
        server(); // ends the token: every list call now gets an error reply
        for (int i = 0; i < tiles.length; i++) {
            tile(main, tiles[i]);
            // Each screen is opened with the ended token and left to settle, so its failed loads
            // have run before the network goes off.
            settled(next(main, screens[i].asSubclass(android.app.Activity.class)));
        }
        offline();
        for (int i = 0; i < tiles.length; i++) {
            tile(main, tiles[i]);
            // Offline, each list must match its online text exactly, and the tile caption is the
            // failure message.
            assertEquals(tiles[i], first[i], text(list(next(main, screens[i].asSubclass(android.app.Activity.class)), lists[i])));
        }
    }

    @Test
    public void offlineScreensShowTheSavedCopy() throws Exception {
        login(main, STUDENT, PASSWORD);
        String[] tiles = {"About School", "Gallery", "Our Team", "Exam Routine", "Attendance", "Assignment", "Fee Details", "Library Details"};
        Class<?>[] screens = {About_Us.class, Gallery_Album.class, Staff.class, ExamRoutine.class, Attendance_Details.class,
                Homework_Details.class, Fee_Details.class, Library_Details.class};
        int[] lists = {R.id.recyclerView, R.id.recycler_view, R.id.fishPriceList, R.id.recyclerView, R.id.attendanceList,
                R.id.homeworkList, R.id.feeList, R.id.libraryList};
        // Online row counts, in the same order as the tiles.
        int[] online = new int[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            tile(main, tiles[i]);
            android.app.Activity screen = next(main, screens[i].asSubclass(android.app.Activity.class));
            int list = lists[i];
            waitFor(() -> rows(screen, list) > 0);
            online[i] = rows(screen, list);
        }
        offline();
        for (int i = 0; i < tiles.length; i++) {
            tile(main, tiles[i]);
            android.app.Activity screen = next(main, screens[i].asSubclass(android.app.Activity.class));
            assertEquals(tiles[i], online[i], rows(screen, lists[i]));
        }
        // Result has no saved copy: offline, the tile only shows an alert.
        tile(main, "Result");
        assertEquals("Internet Connection Required to view Result !!!", alert());
    }

}
