/*
 * Makes the activity's progress overlay visible when run. It changes a view, so it must run on the
 * UI thread, and it throws an uninitialized-property exception if progressContainer is still null.
 */
package app.webview;

import android.view.View;
import android.widget.FrameLayout;

import com.mivario.rfpulsev3.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowProgressRunnable implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        FrameLayout frameLayout = this.activity.progressContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressContainer");
            throw null;
        }
    }

    public ShowProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
