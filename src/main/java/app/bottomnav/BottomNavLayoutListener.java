/*
 * Relays each frame of a view property animation to the behavior's navigation position listener,
 * passing how much of the animated view's height is still showing.
 */
package app.bottomnav;

import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationBehavior;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

public class BottomNavLayoutListener implements ViewPropertyAnimatorUpdateListener {
    public final AHBottomNavigationBehavior behavior;

    public BottomNavLayoutListener(AHBottomNavigationBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(View view) {
        // The position listener may be unset, and then this callback does nothing.
        if (behavior.navigationPositionListener != null) {
            // Visible part equals measured height minus downward translation. For example, a 56 px
            // bar translated 20 px gives 36; fully hidden at translation 56 gives 0.
            float offset = view.getMeasuredHeight() - view.getTranslationY();
            behavior.navigationPositionListener.onPositionChange((int) offset);
        }
    }
}
