/*
 * Listener that sets the held text view's text size from each float frame of an animation,
 * treating the value as pixels.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.widget.TextView;

public final class TextSizeAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;

    public TextSizeAnimator(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // COMPLEX_UNIT_PX means the animator must supply raw pixel sizes; sp values would render
        // smaller on dense screens.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }
}
