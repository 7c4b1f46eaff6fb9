/*
 * Listener that resizes the held view's width from each float frame of an animation, rounding to
 * whole pixels.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class WidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public WidthAnimator(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The view must already have layout params; there is no type or null check here.
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        // Math.round sends 99.5 to 100 and 99.4 to 99.
        params.width = Math.round((float) animation.getAnimatedValue());
        this.view.setLayoutParams(params);
    }
}
