/*
 * Stand-in for AHBottomNavigationBehavior of the bottom-navigation library
 * com.aurelhubert:ahbottomnavigation, which no package registry serves: a small working
 * CoordinatorLayout behaviour that slides the bar out of view while content scrolls down and
 * back while it scrolls up, telling a position listener how much of the bar is still shown.
 */
package com.aurelhubert.ahbottomnavigation;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import app.bottomnav.BottomNavLayoutListener;

public class AHBottomNavigationBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /** Hears the visible height of the bar, in px, while it moves. */
    public interface OnNavigationPositionListener {
        void onPositionChange(int y);
    }

    public OnNavigationPositionListener navigationPositionListener;
    private boolean hidden;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        if (dy > 0 && !hidden) {
            hidden = true;
            animateOffset(child, child.getHeight());
        } else if (dy < 0 && hidden) {
            hidden = false;
            animateOffset(child, 0);
        }
    }

    private void animateOffset(V child, int offset) {
        ViewCompat.animate(child).translationY(offset).setUpdateListener(new BottomNavLayoutListener(this)).start();
    }
}
