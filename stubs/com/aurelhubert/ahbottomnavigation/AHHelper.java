/*
 * Stand-in for the drawable-tint helper of the bottom-navigation library
 * com.aurelhubert:ahbottomnavigation, which no package registry serves. Written for this
 * project's callers (ImageTintAnimator) only.
 */
package com.aurelhubert.ahbottomnavigation;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class AHHelper {
    private AHHelper() {
    }

    /**
     * Returns a copy of the drawable tinted with the colour when tint is set, else the drawable
     * itself; null stays null.
     */
    public static Drawable getTintDrawable(Drawable drawable, int color, boolean tint) {
        if (drawable == null || !tint) {
            return drawable;
        }
        Drawable copy = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable().mutate() : drawable.mutate();
        copy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return copy;
    }
}
