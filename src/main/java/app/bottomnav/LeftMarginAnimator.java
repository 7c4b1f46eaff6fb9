/*
 * Listener that moves the held view horizontally by writing each float frame into its left margin,
 * keeping the other three margins unchanged.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class LeftMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public LeftMarginAnimator(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Views whose layout params carry no margins are skipped silently on every frame.
        if (this.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            // The float is truncated toward zero, so 12.7 becomes a 12 px margin.
            params.setMargins((int) value, params.topMargin, params.rightMargin, params.bottomMargin);
            this.view.requestLayout();
        }
    }
}
