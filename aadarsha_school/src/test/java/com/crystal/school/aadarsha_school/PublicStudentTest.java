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

import static com.crystal.school.aadarsha_school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1-P6 and S1-S4, with the offline branch and the login-needed alerts. */
@RunWith(RobolectricTestRunner.class)
public class PublicStudentTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    static int filtered(JSONArray all, String key, String value) throws Exception {
        int n = 0;
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString(key).equals(value)) n++;
        return n;
    }

    @Test
    public void aboutSchoolThenOffline() throws Exception {
        MainActivity main = home(null).get();
        tile(main, "About School");
        About_Us about = follow(main, About_Us.class);
        JSONArray pages = get("api/page").getJSONArray("data");
        assertEquals(pages.length(), count(about, R.id.recyclerView));
        row((RecyclerView) about.findViewById(R.id.recyclerView), 0).performClick();
        About_Description page = follow(about, About_Description.class);
        assertEquals(pages.getJSONObject(0).getString("title"), text(page.getWindow().getDecorView(), R.id.title));

        offline();
        About_Us cached = start(About_Us.class);
        assertEquals(pages.length(), count(cached, R.id.recyclerView));
    }

    @Test
    public void galleryToSlideshow() throws Exception {
        MainActivity main = home(null).get();
        tile(main, "Gallery");
        Gallery_Album albums = follow(main, Gallery_Album.class);
        JSONObject album = get("api/gallery/list").getJSONArray("gallery").getJSONObject(0);
        assertEquals(get("api/gallery/list").getJSONArray("gallery").length(), count(albums, R.id.recycler_view));
        row((RecyclerView) albums.findViewById(R.id.recycler_view), 0).performClick();
        Image_Gallery gallery = follow(albums, Image_Gallery.class);
        int images = get("api/gallery/images?gallery_id=" + album.getString("gallery_id")).getJSONArray("galleryImages").length();
        assertEquals(images, count(gallery, R.id.recycler_view));

        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        Fragment slideshow = gallery.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertNotNull(slideshow);
        assertEquals("1 of " + images, text(slideshow.getView(), R.id.lbl_count));
    }

    @Test
    public void ourTeam() throws Exception {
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
    public void routinesOpenTheirFiles() throws Exception {
        MainActivity main = home(null).get();
        JSONArray all = get("api/class-routine/list").getJSONArray("Routine");
        tile(main, "Exam Routine");
        ExamRoutine exam = follow(main, ExamRoutine.class);
        assertEquals(filtered(all, "type", "EXAM_ROUTINE"), count(exam, R.id.recyclerView));
        tile(main, "Class Routine");
        ClassRoutine routine = follow(main, ClassRoutine.class);
        assertEquals(filtered(all, "type", "CLASS_ROUTINE"), count(routine, R.id.recyclerView));
        View first = row((RecyclerView) routine.findViewById(R.id.recyclerView), 0);
        first.performClick();
        Intent open = shadowOf(routine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith(main.getString(R.string.url)));
        assertTrue(new WebRequest().makeWebServiceCall(open.getDataString(), 1).contains(text(first, R.id.caption)));
    }

    @Test
    public void resultNeedsLoginThenLoadsWithToken() throws Exception {
        MainActivity guest = home(null).get();
        tile(guest, "Result");
        assertEquals("Please Login to view Result !!!", dialogText());

        MainActivity main = home(STUDENT).get();
        tile(main, "Result");
        Result result = follow(main, Result.class);
        Spinner exams = result.findViewById(R.id.spinner);
        assertEquals(asUser("api/exam/list").getJSONArray("exams").length() + 1, exams.getCount());
        exams.setSelection(1);
        result.findViewById(R.id.btnSubmit).performClick();
        await(() -> shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        WebView web = result.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(main.getString(R.string.url)));
        assertEquals("Bearer " + new Public_Section(main).getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(new WebRequest1(main).makeWebServiceCall(shadowOf(web).getLastLoadedUrl(), 1).contains(exams.getSelectedItem().toString()));
    }

    @Test
    public void attendanceByRangeThenOffline() throws Exception {
        MainActivity guest = home(null).get();
        tile(guest, "Attendance");
        assertEquals("Please Login to view Attendance Details !!!", dialogText());

        MainActivity main = home(STUDENT).get();
        tile(main, "Attendance");
        Attendance_Details details = follow(main, Attendance_Details.class);
        int all = asUser("api/attendance/list").getJSONArray("attendance").length();
        assertTrue(all > 0);
        assertEquals(all, count(details, R.id.attendanceList));
        details.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Date Properly !", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        JSONObject first = asUser("api/attendance/list").getJSONArray("attendance").getJSONObject(0);
        details.onDateSet(null, Integer.parseInt(first.getString("date").substring(0, 4)), Integer.parseInt(first.getString("date").substring(5, 7)) - 1, Integer.parseInt(first.getString("date").substring(8, 10)));
        details.onDateSet(null, Integer.parseInt(first.getString("date").substring(0, 4)), Integer.parseInt(first.getString("date").substring(5, 7)) - 1, Integer.parseInt(first.getString("date").substring(8, 10)));
        details.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(1, count(details, R.id.attendanceList));

        offline();
        assertEquals(all, count(start(Attendance_Details.class), R.id.attendanceList));
    }

    @Test
    public void assignmentFeeLibrary() throws Exception {
        MainActivity main = home(STUDENT).get();
        tile(main, "Assignment");
        Homework_Details homework = follow(main, Homework_Details.class);
        JSONArray all = asUser("api/homework/list").getJSONArray("homework");
        assertTrue(all.length() > 1);
        assertEquals(all.length(), count(homework, R.id.homeworkList));
        String day = all.getJSONObject(0).getString("date");
        homework.onDateSet(null, Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8, 10)));
        homework.onDateSet(null, Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8, 10)));
        homework.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(filtered(all, "date", day), count(homework, R.id.homeworkList));

        tile(main, "Fee Details");
        Fee_Details fee = follow(main, Fee_Details.class);
        JSONArray rows = asUser("api/fee-details/list").getJSONArray("data");
        assertEquals(rows.length(), count(fee, R.id.feeList));
        row((RecyclerView) fee.findViewById(R.id.feeList), 0).findViewById(R.id.balance).performClick();
        Intent bill = shadowOf(fee).getNextStartedActivity();
        assertEquals(View_Bill.class.getName(), bill.getComponent().getClassName());
        assertEquals(rows.getJSONObject(0).getString("content"), bill.getStringExtra("content"));
        start(View_Bill.class, bill);

        tile(main, "Library Details");
        Library_Details library = follow(main, Library_Details.class);
        int books = asUser("api/library/list").getJSONArray("data").length();
        assertEquals(books, count(library, R.id.libraryList));
        shadowOf(library).clickMenuItem(R.id.issued);
        assertTrue(count(library, R.id.libraryList) < books);
        assertEquals("ISSUED", text(row((RecyclerView) library.findViewById(R.id.libraryList), 0), R.id.status));
    }
}
