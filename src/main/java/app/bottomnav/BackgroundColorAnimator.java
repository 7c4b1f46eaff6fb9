/*
 * Listener that paints each int frame of a ValueAnimator onto the held view as its background
 * color, replacing any background drawable the view had.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public BackgroundColorAnimator(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value must be a boxed int, as from ValueAnimator.ofArgb or an ArgbEvaluator, or the
        // cast throws.
        int color = (int) animation.getAnimatedValue();
        this.view.setBackgroundColor(color);
    }
}
