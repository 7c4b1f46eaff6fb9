/*
 * Listener that applies each int frame of a color animation as the held text view's text color.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;

    public TextColorAnimator(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs an int-valued animator such as ofArgb, or the cast throws ClassCastException.
        int color = (int) animation.getAnimatedValue();
        this.textView.setTextColor(color);
    }
}
