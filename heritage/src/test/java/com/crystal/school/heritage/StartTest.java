/*
 * A single Robolectric test launches the home activity on a fresh Helper.server() and waits until
 * the slider and the notice badge have both loaded. It then prints the toolbar title, slide
 * captions, grid tiles and badge, and checks each against fixed values.
 */
package com.crystal.school.heritage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The launcher activity opens the home screen with the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void h1HomeShowsSliderGridAndBadge() {
        Helper.server();
        Activity home = Helper.launch().get();
        SliderLayout slider = home.findViewById(R.id.imageSlider);
        // The slides and the badge load separately, so the wait covers both; the badge is checked
        // for null before isEmpty is called.
        Helper.until(() -> !slider.getSliderViews().isEmpty() && Helper.badge(home) != null && !Helper.badge(home).isEmpty());

        String title = String.valueOf(((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        List<String> captions = new ArrayList<>();
        for (SliderView view : slider.getSliderViews()) {
            captions.add(view.getDescription());
        }
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        List<String> tiles = Helper.rows(grid);
        String badge = Helper.badge(home);
        System.out.println("Toolbar title: " + title);
        System.out.println("Slider captions: " + captions);
        System.out.println("Grid tiles: " + tiles);
        System.out.println("Notice badge: " + badge);

        assertEquals("Heritage", title);
        assertEquals(Arrays.asList("Welcome to Sunrise Public School", "Our new science lab", "Sports Day 2025"), captions);
        // The twelve tiles a logged-out user sees, in their exact order.
        assertEquals(Arrays.asList("About School", "Result", "Exam Routine", "Class Routine", "Attendance", "Assignment",
                "Fee Details", "Library Details", "Our Team", "Gallery", "School Contact", "About Developer"), tiles);
        assertEquals("1", badge);
    }
}
