package app.bottomnav;

import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationBehavior;

import f.i.l.w;

public class BottomNavLayoutListener implements w {
    public final AHBottomNavigationBehavior behavior;

    public BottomNavLayoutListener(AHBottomNavigationBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void a(View view) {
        // m may be unset, and then this callback does nothing.
        if (behavior.m != null) {
            // This is the part of the view still shown, e.g. 56 px tall and moved down 20 gives
            // 36.
            float offset = view.getMeasuredHeight() - view.getTranslationY();
            behavior.m.a((int) (offset + 0f));
        }
    }
}
