/*
 * Launches the activity the manifest declares for the launcher intent and waits for its server
 * loads. It then checks the home screen against the server's own replies: slider captions in
 * order, the twelve grid tiles, the toolbar title and the notification badge count. The badge
 * count is read from a layer of the bell menu item's icon.
 */
package com.crystal.raazu.children_environment_school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The app's start: the manifest's launcher activity against the school server stand-in, and
// what its home screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void h1HomeShowsSliderGridAndBadge() throws Exception {
        // Starts the in-process server on port 8765 and resets its data, so the counts read below
        // match what the activity loads.
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager makes the test follow the manifest instead of
        // naming an activity class; with no launcher entry `launcher` is null and the next line
        // throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();

        // The expected captions and notice count are fetched straight from the same server the
        // activity talks to.
        JSONArray images = TestSupport.get("api/home-images/list?type=app", null).getJSONArray("home-images");
        int notices = TestSupport.get("api/notice/list", null).getJSONArray("notice").length();
        SliderLayout slider = home.findViewById(R.id.imageSlider);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Both conditions are waited on together because the slider and the badge are filled by
        // separate replies that can finish in either order.
        TestSupport.waitFor(() -> slider.getSliderViews().size() == images.length() && badge(toolbar).equals(Integer.toString(notices)));

        List<String> captions = new ArrayList<>();
        for (SliderView view : slider.getSliderViews()) {
            captions.add(view.getDescription());
        }
        RecyclerView grid = TestSupport.list(home, R.id.recyclerView);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(TestSupport.text(grid.getChildAt(i)));
        }
        System.out.println("Toolbar title: " + toolbar.getTitle());
        System.out.println("Slider captions: " + captions);
        System.out.println("Grid tiles: " + tiles);
        System.out.println("Notice badge: " + badge(toolbar));

        assertEquals(home.getString(R.string.app_name), toolbar.getTitle().toString());
        // Captions are compared by index, so the slider must keep the order of the server's list.
        for (int i = 0; i < images.length(); i++) {
            assertEquals(images.getJSONObject(i).getString("caption"), captions.get(i));
        }
        assertEquals(Arrays.asList("About School", "Result", "Exam Routine", "Class Routine", "Attendance", "Assignment",
                "Fee Details", "Library Details", "Our Team", "Gallery", "School Contact", "About Developer"), tiles);
        // Without this, an empty notice list would pass with the badge reading "0".
        assertTrue(notices > 0);
    }

    /**
     * Returns "" when the toolbar has no bell item, "0" when the badge layer is missing or set not
     * to draw, and otherwise its count; e.g. three notices with the badge drawn give "3".
     */
    static String badge(Toolbar toolbar) {
        MenuItem bell = toolbar.getMenu().findItem(R.id.notification);
        if (bell == null) {
            return "";
        }
        Object layer = ((LayerDrawable) bell.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        return layer instanceof BadgeUtils.BadgeDrawable && ((BadgeUtils.BadgeDrawable) layer).mWillDraw ? ((BadgeUtils.BadgeDrawable) layer).mCount : "0";
    }
}
