/*
 * Launches the main activity under Robolectric through MainScreenTest.launch and prints what it
 * shows: each tab's title, the selected tab's title and the URL of the home section. Nothing is
 * asserted, so the test fails only when launching or one of the lookups throws.
 */
package com.mivario.rfpulsev3;

import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.rodanandfields.com.rf.pulse.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on Robolectric as its host: MainApplication starts, MainActivity launches, and
 * what the screen shows is printed (README: "Start").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = MainScreenTest.launch();
        AHBottomNavigation tabBar = activity.findViewById(R.id.tab_bar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Each tab is read as a view group whose second child is its title TextView; a tab
            // laid out any other way throws a ClassCastException here.
            titles.add(((TextView) ((ViewGroup) tabBar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        System.out.println("Tabs: " + String.join(" | ", titles));
        System.out.println("Selected tab: " + titles.get(tabBar.getCurrentItem()));
        System.out.println("Home section: " + activity.getSections().get(activity.getHomeSectionIndex()).getUrl());
    }
}
