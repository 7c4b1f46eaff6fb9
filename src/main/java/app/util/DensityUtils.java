package app.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the screen's density.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int toPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
