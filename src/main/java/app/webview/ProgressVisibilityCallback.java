package app.webview;

import android.view.View;
import android.widget.FrameLayout;

import com.mivario.rfpulsev3.MainActivity;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * progressHidden is passed in from outside, so every holder of the same Ref sees whether the
 * overlay is already hidden. position is only passed on to hideSectionProgress.
 */
public final class ProgressVisibilityCallback extends Lambda implements Function2 {

    public final Ref.BooleanRef progressHidden;
    public final MainActivity activity;
    public final int position;

    public ProgressVisibilityCallback(MainActivity activity, Ref.BooleanRef progressHidden, int position) {
        super(2);
        this.activity = activity;
        this.progressHidden = progressHidden;
        this.position = position;
    }

    @Override
    public Object invoke(Object first, Object second) {
        String result = (String) first;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter((ScriptExecutor) second, "<anonymous parameter 1>");
        // Hides the progress overlay only on the first "true" until reset by "false".
        if (!this.progressHidden.element && Intrinsics.areEqual(result, "true")) {
            // The flag is set first, so repeated "true" results skip the hide and both
            // alerts-manager calls.
            this.progressHidden.element = true;
            this.activity.hideSectionProgress(this.position);
            this.activity.getAlertsManager().onContentReady();
            FrameLayout frameLayout = this.activity.progressContainer;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
                // onContentReady runs before the container changes, and onProgressHidden runs only
                // once it is actually gone.
                this.activity.getAlertsManager().onProgressHidden();
            } else {
                // A container that was never set up makes this throw instead of skipping the hide.
                Intrinsics.throwUninitializedPropertyAccessException("progressContainer");
                throw null;
            }

        } else if (Intrinsics.areEqual(result, "false")) {
            // Any string other than "true" or "false" leaves the flag unchanged.
            this.progressHidden.element = false;
        }
        return Unit.INSTANCE;
    }
}
