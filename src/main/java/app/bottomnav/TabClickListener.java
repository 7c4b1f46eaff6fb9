/*
 * Click listener tied to one tab position; each click asks the navigation to update its items for
 * that stored index, passing true.
 */
package app.bottomnav;

import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class TabClickListener implements View.OnClickListener {
    public final AHBottomNavigation navigation;
    public final int index;

    public TabClickListener(AHBottomNavigation navigation, int index) {
        this.navigation = navigation;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        navigation.updateItems(index, true);
    }
}
