/*
 * Starts the app the way a launcher would: it asks the package manager for the launch intent,
 * loads the named activity class, starts it with that intent, and waits for the home slider to
 * fill. It then reads the toolbar title, slider captions, grid tiles, bell badge, drawer titles
 * and bottom navigation size, and prints them. Finally it checks them against the app name, the
 * server's home images and notices, and fixed guest values. No setUp runs, so server() is called
 * first inside the test.
 */
package com.crystal.school.aadarsha_school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The launcher activity of the manifest opens the home screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void h1StartShowsHome() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        final Activity home = TestSupport.start(launcher, launch);
        final SliderLayout slider = home.findViewById(R.id.imageSlider);
        // The slider fills after start. Waiting for at least one view keeps the captions from
        // being read while the slider is still empty.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() { return !slider.getSliderViews().isEmpty(); }
        });

        String title = ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString();
        List<String> captions = new ArrayList<>();
        for (SliderView view : slider.getSliderViews()) captions.add(view.getDescription());
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) tiles.add(TestSupport.text(TestSupport.row(grid, i), R.id.textView));
        MenuItem bell = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notification);
        String badge = ((BadgeUtils.BadgeDrawable) ((LayerDrawable) bell.getIcon()).findDrawableByLayerId(R.id.ic_badge)).getCount();

        List<String> drawer = new ArrayList<>();
        android.view.Menu menu = ((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) drawer.add(menu.getItem(i).getTitle().toString());
        android.view.Menu bottom = ((android.support.design.widget.BottomNavigationView) home.findViewById(R.id.navigation)).getMenu();

        // The printed lines record the home screen's state in the test output. The assertions
        // below are what decide pass or fail.
        System.out.println("Launcher activity: " + launcher.getName());
        System.out.println("Drawer items:      " + drawer);
        System.out.println("Bottom navigation: " + bottom.size() + " items");
        System.out.println("Toolbar title:     " + title);
        System.out.println("Slider captions:   " + captions);
        System.out.println("Grid tiles:        " + tiles);
        System.out.println("Notice badge:      " + badge);

        // The expected captions, in order, are those of the server's home images of type app.
        JSONArray images = TestSupport.get("api/home-images/list?type=app").getJSONArray("home-images");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) expected.add(images.getJSONObject(i).getString("caption"));
        assertEquals(app.getString(R.string.app_name), title);
        assertFalse(expected.isEmpty());
        assertEquals(expected, captions);
        // A guest sees twelve tiles, with About School first, Result second and About Developer
        // last.
        assertEquals(12, tiles.size());
        assertEquals("About School", tiles.get(0));
        assertEquals("Result", tiles.get(1));
        assertEquals("About Developer", tiles.get(11));
        int notices = TestSupport.get("api/notice/list").getJSONArray("notice").length();
        // With nobody logged in and nothing read yet, the badge must equal the server's notice
        // count.
        assertEquals(Integer.toString(notices), badge);
        assertEquals("About School", drawer.get(0));
        assertEquals(3, bottom.size());
    }
}
