/*
 * Listener that retints an image view on every frame of an int color animation, rebuilding its
 * drawable from one stored source drawable.
 */
package app.bottomnav;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.aurelhubert.ahbottomnavigation.AHHelper;

public final class ImageTintAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final Drawable drawable;
    public final ImageView imageView;
    public final boolean tint;

    public ImageTintAnimator(ImageView imageView, Drawable drawable, boolean tint) {
        this.imageView = imageView;
        this.drawable = drawable;
        this.tint = tint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        // Each frame passes the same stored drawable with the frame's color and the tint flag, so
        // the result is derived from that drawable rather than from the previous frame's image.
        this.imageView.setImageDrawable(AHHelper.getTintDrawable(this.drawable, color, tint));
        // Asks for a new layout pass after each swap, in case the tinted drawable's size differs
        // from the last one.
        this.imageView.requestLayout();
    }
}
