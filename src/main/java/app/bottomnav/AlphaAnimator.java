/*
 * Listener that copies each float frame of a ValueAnimator onto the held view's alpha, so the
 * animator's float range becomes a fade.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public AlphaAnimator(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as ValueAnimator.ofFloat; an int-valued animator
        // fails here with ClassCastException.
        float value = (float) animation.getAnimatedValue();
        this.view.setAlpha(value);
    }
}
