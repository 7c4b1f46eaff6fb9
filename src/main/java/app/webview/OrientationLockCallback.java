package app.webview;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.mivario.rfpulsev3.MainActivity;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Acts on a "true" or "false" result string. fullScreen records whether the bars are currently
 * hidden, so repeated results of the same value do nothing, and any other string is ignored.
 */
public final class OrientationLockCallback extends Lambda implements Function2 {

    public final MainActivity activity;

    public OrientationLockCallback(MainActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object first, Object second) {
        String result = (String) first;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter((ScriptExecutor) second, "<anonymous parameter 1>");
        if (Intrinsics.areEqual(result, "true") && !this.activity.fullScreen) {
            this.activity.setTabBarVisible(false);
            this.activity.getSectionsManager().setSectionsEnabled(false);
            // This is set after hiding, so a second "true" is skipped.
            this.activity.fullScreen = true;
            return Unit.INSTANCE;
        } else if (Intrinsics.areEqual(result, "false") && this.activity.fullScreen) {
            Resources resources = this.activity.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            // Only restore in portrait.
            if (resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                this.activity.setTabBarVisible(true);
                this.activity.getSectionsManager().setSectionsEnabled(true);
                // In landscape fullScreen stays true, so a later "false" can still restore the
                // bars.
                this.activity.fullScreen = false;
            }

        }
        return Unit.INSTANCE;
    }
}
