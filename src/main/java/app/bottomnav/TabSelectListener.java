package app.bottomnav;

import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

/**
 * Same shape as TabClickListener, but selects a small tab instead of a classic one.
 */
public class TabSelectListener implements View.OnClickListener {
    public final AHBottomNavigation navigation;
    public final int index;

    public TabSelectListener(AHBottomNavigation navigation, int index) {
        this.navigation = navigation;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        navigation.updateSmallItems(index, true);
    }
}
