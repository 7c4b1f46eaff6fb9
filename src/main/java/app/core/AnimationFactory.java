package app.core;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Campaign animations by name: "slide_up", "slide_down", "slide_left" and "slide_right" move the
 * view by its own size out of sight, any other name fades it out.
 */
public final class AnimationFactory {
    private AnimationFactory() {
    }

    public static Animation createAnimation(String name, Context context, String direction) {
        float x = 0f;
        float y = 0f;
        if ("slide_up".equals(name)) {
            y = -1f;
        } else if ("slide_down".equals(name)) {
            y = 1f;
        } else if ("slide_left".equals(name)) {
            x = -1f;
        } else if ("slide_right".equals(name)) {
            x = 1f;
        } else {
            return new AlphaAnimation(1f, 0f);
        }
        int self = Animation.RELATIVE_TO_SELF;
        return new TranslateAnimation(self, 0f, self, x, self, 0f, self, y);
    }
}
