/*
 * Robolectric tests cover the screens open to everyone (about pages, gallery, team and routines)
 * and those of a logged-in student (result, attendance, assignment, fees and library). Each test
 * starts from setUp's fresh server and a launched home activity. Screens open from home-grid
 * tiles, mostly through Helper.openList, and Helper.next takes the activity that was started.
 * Several tests read rows online, switch to Helper.offline(), reopen the same tile and require
 * identical rows, so each screen has to keep what it last loaded. The assignment and library tests
 * only print their rows and assert nothing.
 */
package com.crystal.school.heritage;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.crystal.school.heritage.About_Us.About_Description;
import com.crystal.school.heritage.About_Us.About_Us;
import com.crystal.school.heritage.Attendance.Attendance_Details;
import com.crystal.school.heritage.Fee_Details.Fee_Details;
import com.crystal.school.heritage.Fee_Details.View_Bill;
import com.crystal.school.heritage.Gallery.Gallery_Album;
import com.crystal.school.heritage.Gallery.Image_Gallery;
import com.crystal.school.heritage.Homework.Homework_Details;
import com.crystal.school.heritage.Library.Library_Details;
import com.crystal.school.heritage.Result.Result;
import com.crystal.school.heritage.Routine.ClassRoutine;
import com.crystal.school.heritage.Routine.ExamRoutine;
import com.crystal.school.heritage.Staffs.Staff;
import com.crystal.school.heritage.Staffs.Staff_Description;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public screens, and those of a logged-in student. */
@RunWith(RobolectricTestRunner.class)
public class PublicStudentTest {

    ActivityController<? extends Activity> home;
    Activity main;

    @Before
    public void setUp() {
        Helper.server();
        home = Helper.launch();
        main = home.get();
        Helper.settle();
    }

    @Test
    public void p1AboutSchoolOpensPageAndKeepsOfflineCopy() {
        // The text of the first page is kept so it can be matched against the title on the
        // description screen opened by tapping that row.
        About_Us about = Helper.openList(main, "About School", About_Us.class, R.id.recyclerView);
        RecyclerView pages = Helper.list(about, R.id.recyclerView);
        String first = Helper.rowText(pages, 0);
        Helper.row(pages, 0).performClick();
        assertEquals(first, Helper.text(Helper.next(about, About_Description.class), R.id.title));
        // Offline, reopening the tile must give the same rows as the online list, which is still
        // read through the earlier pages view.
        Helper.offline();
        Helper.tile(main, "About School");
        assertEquals(Helper.rows(pages), Helper.rows(Helper.list(Helper.next(main, About_Us.class), R.id.recyclerView)));
    }

    @Test
    public void p2GalleryAlbumImagesSlideshow() {
        Gallery_Album albums = Helper.openList(main, "Gallery", Gallery_Album.class, R.id.recycler_view);
        Helper.row(Helper.list(albums, R.id.recycler_view), 0).performClick();
        Image_Gallery gallery = Helper.next(albums, Image_Gallery.class);
        RecyclerView images = Helper.list(gallery, R.id.recycler_view);
        Helper.until(() -> Helper.count(images) > 0);
        // Measuring and laying out the list at 480 by 800 places its children on screen; without
        // this, no image sits under the touch point at 10,10.
        images.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 480, 800);
        // A down and an up at the same point 50 ms apart form a tap, which the gallery turns into
        // a dialog fragment tagged "slideshow".
        long t = SystemClock.uptimeMillis();
        images.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        images.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Helper.settle();
        DialogFragment slideshow = (DialogFragment) gallery.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertNotNull(slideshow);
        // The slideshow counter starts at the first image and shows "1 of" the list's item count.
        assertEquals("1 of " + Helper.count(images), ((android.widget.TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());
    }

    @Test
    public void p3OurTeamOpensMemberWithCall() {
        // The team list is looked up by the view id fishPriceList.
        Staff staff = Helper.openList(main, "Our Team", Staff.class, R.id.fishPriceList);
        RecyclerView members = Helper.list(staff, R.id.fishPriceList);
        String name = ((android.widget.TextView) Helper.row(members, 0).findViewById(R.id.name)).getText().toString();
        Helper.row(members, 0).performClick();
        Staff_Description member = Helper.next(staff, Staff_Description.class);
        assertEquals(name, Helper.text(member, R.id.name));
        // Tapping the phone number opens a dialog, and its call button starts an ACTION_DIAL
        // intent from the member screen.
        member.findViewById(R.id.txtPhone).performClick();
        Helper.latestDialog().findViewById(R.id.call).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(member).getNextStartedActivity().getAction());
    }

    @Test
    public void p4ExamRoutineOpensFile() {
        ExamRoutine exam = Helper.openList(main, "Exam Routine", ExamRoutine.class, R.id.recyclerView);
        Helper.row(Helper.list(exam, R.id.recyclerView), 0).performClick();
        // An exam routine row opens a file whose address starts with the base url string.
        assertTrue(shadowOf(exam).getNextStartedActivity().getDataString().startsWith(main.getString(R.string.url)));
    }

    @Test
    public void p5ClassRoutineOpensFile() {
        ClassRoutine cls = Helper.openList(main, "Class Routine", ClassRoutine.class, R.id.recyclerView);
        Helper.row(Helper.list(cls, R.id.recyclerView), 0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(cls).getNextStartedActivity().getAction());
    }

    @Test
    public void studentScreensNeedLogin() {
        // When logged out, the Result and Attendance tiles show a login alert instead of opening
        // their screens.
        Helper.tile(main, "Result");
        assertEquals("Please Login to view Result !!!", Helper.alert());
        Helper.tile(main, "Attendance");
        assertEquals("Please Login to view Attendance Details !!!", Helper.alert());
    }

    @Test
    public void p6ResultLoadsPageWithBearerHeader() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        Helper.tile(main, "Result");
        Result result = Helper.next(main, Result.class);
        Spinner exams = result.findViewById(R.id.spinner);
        // The exam spinner fills in asynchronously; the test waits until it holds more than one
        // entry, then picks index 1.
        Helper.until(() -> exams.getCount() > 1);
        exams.setSelection(1);
        result.findViewById(R.id.btnSubmit).performClick();
        WebView page = result.findViewById(R.id.webview);
        // The page load is asynchronous. Its URL must start with the base url, and the request
        // must carry an Authorization header that starts with "Bearer ".
        Helper.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(main.getString(R.string.url)));
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization").startsWith("Bearer "));
    }

    @Test
    public void p6ResultSubmitWithoutExamsAsksForOne() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        Helper.server(); // ends the token: the exam list comes back as an error reply
        Helper.tile(main, "Result");
        Result result = Helper.next(main, Result.class);
        Helper.until(() -> "No Data to Load !!!".equals(Helper.toast()));
        // With no exams loaded, submitting does not load a page and only asks for an examination.
        result.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Examination to view Result !", Helper.alert());
    }

    @Test
    public void s1AttendanceListDateRangeAndOfflineCopy() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        Attendance_Details attendance = Helper.openList(main, "Attendance", Attendance_Details.class, R.id.attendanceList);
        RecyclerView rows = Helper.list(attendance, R.id.attendanceList);
        // Before any range is given the list holds 6 rows; submitting with empty date fields shows
        // a toast instead of sending a request.
        assertEquals(6, Helper.count(rows));
        attendance.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Date Properly !", Helper.toast());
        // Month 4 appears as 04 in the field, so the month argument here is 1-based.
        Helper.pickDate(attendance, attendance.findViewById(R.id.edtdate1), 2025, 4, 1);
        Helper.pickDate(attendance, attendance.findViewById(R.id.edtdate2), 2025, 4, 30);
        assertEquals("2025-04-01", Helper.text(attendance, R.id.edtdate1));
        // Submitting installs a new adapter, so the wait compares against the old one. The picked
        // range leaves 3 rows, and the third one is ABSENT.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        attendance.findViewById(R.id.btnSubmit).performClick();
        Helper.until(() -> rows.getAdapter() != before);
        assertEquals(3, Helper.count(rows));
        assertEquals("3 | 2025-04-17 | Thursday | ABSENT", Helper.rowText(rows, 2));
        // Offline, the screen shows 6 rows again, the full saved list rather than the filtered
        // range.
        Helper.offline();
        Helper.tile(main, "Attendance");
        assertEquals(6, Helper.count(Helper.list(Helper.next(main, Attendance_Details.class), R.id.attendanceList)));
    }

    @Test
    public void s2AssignmentListsHomework() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        Homework_Details homework = Helper.openList(main, "Assignment", Homework_Details.class, R.id.homeworkList);
        // Only prints the homework rows; no assertion is made.
        System.out.println("Assignments: " + Helper.rows(Helper.list(homework, R.id.homeworkList)));
    }

    @Test
    public void s3FeeDetailsOpensBill() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        Fee_Details fee = Helper.openList(main, "Fee Details", Fee_Details.class, R.id.feeList);
        // Tapping the balance view of the first row opens the bill, whose WebView must have
        // received content through loadDataWithBaseURL.
        Helper.row(Helper.list(fee, R.id.feeList), 0).findViewById(R.id.balance).performClick();
        View_Bill bill = Helper.next(fee, View_Bill.class);
        assertNotNull(shadowOf((WebView) bill.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void s3FeeOpeningBalanceAfterAdvancePayment() {
        // For student4 the opening balance line reads 0.0, both online and from the offline copy.
        Helper.login(home, "student4", Helper.PASSWORD);
        Fee_Details fee = Helper.openList(main, "Fee Details", Fee_Details.class, R.id.feeList);
        assertEquals("Opening Balance: 0.0", Helper.text(fee, R.id.opening_balance));
        Helper.offline();
        Helper.tile(main, "Fee Details");
        assertEquals("Opening Balance: 0.0", Helper.text(Helper.next(main, Fee_Details.class), R.id.opening_balance));
    }

    /** A refresh that gets an error reply keeps the stored rows for offline use. */
    @Test
    public void errorRepliesKeepOfflineCopies() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        // The three arrays are parallel: index i gives a tile label, its activity class and its
        // list view id.
        String[] labels = {"Attendance", "Fee Details", "Library Details"};
        java.util.List<Class<? extends Activity>> types = java.util.Arrays.asList(Attendance_Details.class, Fee_Details.class, Library_Details.class);
        int[] ids = {R.id.attendanceList, R.id.feeList, R.id.libraryList};
        java.util.List<java.util.List<String>> first = new java.util.ArrayList<>();
        // The first pass records each screen's rows while the server still answers normally.
        for (int i = 0; i < ids.length; i++) {
            first.add(Helper.rows(Helper.list(Helper.openList(main, labels[i], types.get(i), ids[i]), ids[i])));
        }
        Helper.server(); // ends the token: every list call now gets an error reply
        // The second pass opens each screen once it can only get error replies, settling so each
        // reply is handled before the next tile is opened.
        for (int i = 0; i < ids.length; i++) {
            Helper.tile(main, labels[i]);
            Helper.next(main, types.get(i));
            Helper.settle();
        }
        Helper.offline();
        // The offline pass expects each screen's first-pass rows; the label is the assertion
        // message, so a failure names the screen.
        for (int i = 0; i < ids.length; i++) {
            Helper.tile(main, labels[i]);
            assertEquals(labels[i], first.get(i), Helper.rows(Helper.list(Helper.next(main, types.get(i)), ids[i])));
        }
    }

    @Test
    public void s4LibraryListsBooks() {
        Helper.login(home, Helper.STUDENT, Helper.PASSWORD);
        Library_Details library = Helper.openList(main, "Library Details", Library_Details.class, R.id.libraryList);
        // Only prints the library rows; no assertion is made.
        System.out.println("Library: " + Helper.rows(Helper.list(library, R.id.libraryList)));
    }
}
