/*
 * Checks the screens a guest can open and those of a logged-in student against the server's
 * replies. It then covers the alerts that stop a guest or a missing date, and the copies kept when
 * a refresh fails or no connection exists. Expected counts come from get for public endpoints and
 * from asUser for the student's own data. filtered narrows a reply to entries with one field
 * value, for screens that show a subset. day feeds a date into a screen's picker listener the way
 * a user would. Some tests call server() again partway through to end the token.
 */
package com.crystal.school.aadarsha_school;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.crystal.school.aadarsha_school.About_Us.About_Description;
import com.crystal.school.aadarsha_school.About_Us.About_Us;
import com.crystal.school.aadarsha_school.Attendance.Attendance_Details;
import com.crystal.school.aadarsha_school.Fee_Details.Fee_Details;
import com.crystal.school.aadarsha_school.Fee_Details.View_Bill;
import com.crystal.school.aadarsha_school.Gallery.Gallery_Album;
import com.crystal.school.aadarsha_school.Gallery.Image_Gallery;
import com.crystal.school.aadarsha_school.Homework.Homework_Details;
import com.crystal.school.aadarsha_school.Library.Library_Details;
import com.crystal.school.aadarsha_school.Notice.Notice;
import com.crystal.school.aadarsha_school.Result.Result;
import com.crystal.school.aadarsha_school.Routine.ClassRoutine;
import com.crystal.school.aadarsha_school.Routine.ExamRoutine;
import com.crystal.school.aadarsha_school.Staffs.Staff;
import com.crystal.school.aadarsha_school.Staffs.Staff_Description;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.crystal.school.aadarsha_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public screens and the student's screens, then the login-needed alerts and the offline copies. */
@RunWith(RobolectricTestRunner.class)
public class PublicStudentTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    /**
     * Counts entries whose string field equals value exactly. getString throws JSONException if an
     * entry lacks the key, so every entry must carry it. For types EXAM_ROUTINE, CLASS_ROUTINE,
     * EXAM_ROUTINE and value EXAM_ROUTINE it returns 2.
     */
    static int filtered(JSONArray all, String key, String value) throws Exception {
        int n = 0;
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString(key).equals(value)) n++;
        return n;
    }

    /** Picks the same day as start and as end date, as the student does: taps the field, then picks in the date picker. */
    static void day(com.hornet.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener screen, String date) {
        // Both fields get the same date, so the chosen range is a single day.
        for (int field : new int[]{R.id.edtdate1, R.id.edtdate2}) {
            ((android.app.Activity) screen).findViewById(field).performClick();
            // Cuts date by position as year-month-day: characters 0 to 3 are the year, 5 to 6 the
            // month lowered by one to zero-based, and 8 to 9 the day. Any other layout throws or
            // gives wrong numbers.
            screen.onDateSet(null, Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
        }
    }

    @Test
    public void p1AboutSchool() throws Exception {
        MainActivity main = home(null).get();
        tile(main, "About School");
        About_Us about = follow(main, About_Us.class);
        JSONArray pages = get("api/page").getJSONArray("data");
        // The screen must show one row per page the server returns, and the first row opens that
        // page's title.
        assertEquals(pages.length(), count(about, R.id.recyclerView));
        row((RecyclerView) about.findViewById(R.id.recyclerView), 0).performClick();
        About_Description page = follow(about, About_Description.class);
        assertEquals(pages.getJSONObject(0).getString("title"), text(page.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void p2GalleryOpensSlideshow() throws Exception {
        MainActivity main = home(null).get();
        tile(main, "Gallery");
        Gallery_Album albums = follow(main, Gallery_Album.class);
        JSONObject album = get("api/gallery/list").getJSONArray("gallery").getJSONObject(0);
        // One row per album. The first album's gallery_id then selects the images expected on the
        // next screen.
        assertEquals(get("api/gallery/list").getJSONArray("gallery").length(), count(albums, R.id.recycler_view));
        row((RecyclerView) albums.findViewById(R.id.recycler_view), 0).performClick();
        Image_Gallery gallery = follow(albums, Image_Gallery.class);
        int images = get("api/gallery/images?gallery_id=" + album.getString("gallery_id")).getJSONArray("galleryImages").length();
        assertEquals(images, count(gallery, R.id.recycler_view));

        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // The grid is measured and laid out by hand at 480 by 800, so a child lies under the touch
        // point at 10,10. Without a layout there would be nothing there to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same point, 50 ms apart, form a tap on the first cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        // The tap must add a fragment tagged slideshow, whose counter starts at 1 of all the
        // album's images.
        Fragment slideshow = gallery.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertNotNull(slideshow);
        assertEquals("1 of " + images, text(slideshow.getView(), R.id.lbl_count));
    }

    @Test
    public void p3OurTeam() throws Exception {
        MainActivity main = home(null).get();
        HomeAccountTest.drawer(main, R.id.our_team);
        Staff staff = follow(main, Staff.class);
        JSONArray list = get("api/staff/list").getJSONArray("staff");
        assertEquals(list.length(), count(staff, R.id.fishPriceList));
        row((RecyclerView) staff.findViewById(R.id.fishPriceList), 0).performClick();
        Staff_Description one = follow(staff, Staff_Description.class);
        assertEquals(list.getJSONObject(0).getString("name"), text(one.getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void p4ExamRoutine() throws Exception {
        MainActivity main = home(null).get();
        tile(main, "Exam Routine");
        ExamRoutine exam = follow(main, ExamRoutine.class);
        // Only routines typed EXAM_ROUTINE count. The same reply filtered by CLASS_ROUTINE drives
        // the next test.
        assertEquals(filtered(get("api/class-routine/list").getJSONArray("Routine"), "type", "EXAM_ROUTINE"), count(exam, R.id.recyclerView));
    }

    @Test
    public void p5ClassRoutineOpensFile() throws Exception {
        MainActivity main = home(null).get();
        tile(main, "Class Routine");
        ClassRoutine routine = follow(main, ClassRoutine.class);
        assertEquals(filtered(get("api/class-routine/list").getJSONArray("Routine"), "type", "CLASS_ROUTINE"), count(routine, R.id.recyclerView));
        View first = row((RecyclerView) routine.findViewById(R.id.recyclerView), 0);
        first.performClick();
        Intent open = shadowOf(routine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith(main.getString(R.string.url)));
        // The opened URL is fetched directly and must contain the row's caption, which ties the
        // row to its file.
        assertTrue(new WebRequest().makeWebServiceCall(open.getDataString(), WebRequest.GETRequest).contains(text(first, R.id.caption)));
    }

    @Test
    public void p6ResultLoadsWithToken() throws Exception {
        MainActivity main = home(STUDENT).get();
        tile(main, "Result");
        Result result = follow(main, Result.class);
        Spinner exams = result.findViewById(R.id.spinner);
        // The spinner must hold exactly one item more than the server's exam list.
        assertEquals(asUser("api/exam/list").getJSONArray("exams").length() + 1, exams.getCount());
        exams.setSelection(1);
        result.findViewById(R.id.btnSubmit).performClick();
        await(() -> shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        WebView web = result.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(main.getString(R.string.url)));
        // The page must be loaded with the stored token as a Bearer Authorization header.
        assertEquals("Bearer " + new Public_Section(main).getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // Fetching the same URL with the token must return a page that names the selected exam.
        assertTrue(new AuthorizedWebRequest(main).makeWebServiceCall(shadowOf(web).getLastLoadedUrl(), WebRequest.GETRequest).contains(exams.getSelectedItem().toString()));
    }

    @Test
    public void s1AttendanceByRange() throws Exception {
        MainActivity main = home(STUDENT).get();
        tile(main, "Attendance");
        Attendance_Details details = follow(main, Attendance_Details.class);
        JSONArray all = asUser("api/attendance/list").getJSONArray("attendance");
        assertTrue(all.length() > 0);
        // Before any range is chosen the list shows every attendance row.
        assertEquals(all.length(), count(details, R.id.attendanceList));
        day(details, all.getJSONObject(0).getString("date"));
        details.findViewById(R.id.btnSubmit).performClick();
        settle();
        // Limiting the range to the first row's date must leave one row, so that date appears once
        // in the reply.
        assertEquals(1, count(details, R.id.attendanceList));
    }

    @Test
    public void s2AssignmentByDate() throws Exception {
        MainActivity main = home(STUDENT).get();
        tile(main, "Assignment");
        Homework_Details homework = follow(main, Homework_Details.class);
        JSONArray all = asUser("api/homework/list").getJSONArray("homework");
        assertTrue(all.length() > 1);
        assertEquals(all.length(), count(homework, R.id.homeworkList));
        String date = all.getJSONObject(0).getString("date");
        day(homework, date);
        homework.findViewById(R.id.btnSubmit).performClick();
        settle();
        // Homework can share a date, so the expected count is filtered from the reply instead of
        // being fixed at 1.
        assertEquals(filtered(all, "date", date), count(homework, R.id.homeworkList));
    }

    @Test
    public void s3FeeDetailsOpensBill() throws Exception {
        MainActivity main = home(STUDENT).get();
        tile(main, "Fee Details");
        Fee_Details fee = follow(main, Fee_Details.class);
        JSONArray rows = asUser("api/fee-details/list").getJSONArray("data");
        assertEquals(rows.length(), count(fee, R.id.feeList));
        // The balance cell inside the row, not the row itself, must open the bill.
        row((RecyclerView) fee.findViewById(R.id.feeList), 0).findViewById(R.id.balance).performClick();
        Intent bill = shadowOf(fee).getNextStartedActivity();
        assertEquals(View_Bill.class.getName(), bill.getComponent().getClassName());
        assertEquals(rows.getJSONObject(0).getString("content"), bill.getStringExtra("content"));
        WebView page = start(View_Bill.class, bill).findViewById(R.id.webview);
        // View_Bill must load the content as HTML data with a base URL, not as a URL.
        assertEquals(bill.getStringExtra("content"), shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void s4LibraryDetails() throws Exception {
        MainActivity main = home(STUDENT).get();
        tile(main, "Library Details");
        Library_Details library = follow(main, Library_Details.class);
        int books = asUser("api/library/list").getJSONArray("data").length();
        assertEquals(books, count(library, R.id.libraryList));
        shadowOf(library).clickMenuItem(R.id.issued);
        // The issued filter must drop some books, and the first remaining row must read ISSUED.
        assertTrue(count(library, R.id.libraryList) < books);
        assertEquals("ISSUED", text(row((RecyclerView) library.findViewById(R.id.libraryList), 0), R.id.status));
    }

    /** A guest is asked to log in for Result and Attendance; a student who submits no dates gets the toast. */
    @Test
    public void loginAndDateAlerts() throws Exception {
        MainActivity guest = home(null).get();
        tile(guest, "Result");
        // A guest gets a login dialog instead of the screen. Result and Attendance each have their
        // own wording.
        assertEquals("Please Login to view Result !!!", dialogText());
        tile(guest, "Attendance");
        assertEquals("Please Login to view Attendance Details !!!", dialogText());

        login(STUDENT[0], STUDENT[1]);
        // The screen is started directly after login and submitted with no dates chosen.
        start(Attendance_Details.class).findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Date Properly !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void p6ResultSubmitWithoutExamsAsksForOne() throws Exception {
        MainActivity main = home(STUDENT).get();
        server(); // ends the token: the exam list comes back as an error reply
        tile(main, "Result");
        follow(main, Result.class).findViewById(R.id.btnSubmit).performClick();
        // With no exams loaded there is nothing to select, so submitting asks for an examination.
        assertEquals("Please Select Examination to view Result !", dialogText());
    }

    /** The first fee row of student4 is an advance payment: nothing was owed before it. */
    @Test
    public void s3OpeningBalanceAfterAdvancePayment() throws Exception {
        login("student4", "pass123");
        // Because the first row is an advance payment, the opening balance is 0.0, both online and
        // after offline() from the stored copy.
        assertEquals("Opening Balance: 0.0", text(start(Fee_Details.class).getWindow().getDecorView(), R.id.opening_balance));
        offline();
        assertEquals("Opening Balance: 0.0", text(start(Fee_Details.class).getWindow().getDecorView(), R.id.opening_balance));
    }

    /** Attendance, assignments, fees and the notices: a refresh that gets the server's error reply keeps the stored rows. */
    @Test
    public void errorRepliesKeepOfflineCopies() throws Exception {
        login(STUDENT[0], STUDENT[1]);
        // The two arrays pair each screen class with its list id by position, so they must keep
        // the same length and order.
        failedRefreshKeepsRows(() -> { server(); return null; }, // ends the token
                new Class<?>[]{Attendance_Details.class, Homework_Details.class, Fee_Details.class, Notice.class},
                new int[]{R.id.attendanceList, R.id.homeworkList, R.id.feeList, R.id.recyclerView});
    }

    /** About us, gallery, our team and the routines: a refresh that cannot reach the server keeps the stored rows. */
    @Test
    public void failedCallsKeepOfflineCopies() throws Exception {
        // Here the refresh fails through serverDown() instead of an ended token. No login is
        // needed for these public screens.
        failedRefreshKeepsRows(() -> { serverDown(); return null; },
                new Class<?>[]{About_Us.class, Gallery_Album.class, Staff.class, ExamRoutine.class, ClassRoutine.class},
                new int[]{R.id.recyclerView, R.id.recycler_view, R.id.fishPriceList, R.id.recyclerView, R.id.recyclerView});
    }

    /** Without a connection the screens show their SQLite copy of the last answer. */
    @Test
    public void offlineCopies() throws Exception {
        login(STUDENT[0], STUDENT[1]);
        // Counts are taken online first and checked against the replies before going offline.
        int pages = count(start(About_Us.class), R.id.recyclerView);
        int days = count(start(Attendance_Details.class), R.id.attendanceList);
        assertEquals(get("api/page").getJSONArray("data").length(), pages);
        assertEquals(asUser("api/attendance/list").getJSONArray("attendance").length(), days);
        // After offline() the same screens, started fresh, must show the same counts as before.
        offline();
        assertEquals(pages, count(start(About_Us.class), R.id.recyclerView));
        assertEquals(days, count(start(Attendance_Details.class), R.id.attendanceList));
    }
}
