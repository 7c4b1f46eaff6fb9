/*
 * Listener that moves the held view vertically by writing each float frame into its top margin
 * while keeping left, right and bottom margins.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class TopMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public TopMarginAnimator(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Views whose layout params lack margins are left untouched on every frame.
        if (this.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            // The float is truncated toward zero, so 7.9 gives a 7 px top margin.
            params.setMargins(params.leftMargin, (int) value, params.rightMargin, params.bottomMargin);
            this.view.requestLayout();
        }
    }
}
