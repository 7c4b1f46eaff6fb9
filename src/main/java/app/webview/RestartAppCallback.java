/*
 * Restarts the app when a WebView value callback fires: it flushes cookies, starts the package's
 * launch activity in a new task and then kills the current process, so this method never returns
 * normally.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.mivario.rfpulsev3.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RestartAppCallback<T> implements ValueCallback {

    public final MainActivity activity;

    public RestartAppCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Boolean value = (Boolean) obj;
        Activity targetActivity = this.activity;
        Intrinsics.checkNotNullParameter(targetActivity, "$this$restartApp");
        // Flushing first writes cookies to storage so they survive into the new process.
        CookieManager.getInstance().flush();
        Context baseContext = targetActivity.getBaseContext();
        Intrinsics.checkNotNullExpressionValue(baseContext, "this.baseContext");
        Intent launchIntentForPackage = baseContext.getPackageManager().getLaunchIntentForPackage(targetActivity.getBaseContext().getPackageName());
        if (launchIntentForPackage != null) {
            // NEW_TASK is required to start an activity from the application context; CLEAR_TASK
            // removes the existing task so the launch activity starts on its own.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        targetActivity.getApplicationContext().startActivity(launchIntentForPackage);
        // The process is killed only after the start request has been sent, so the relaunch runs
        // in a fresh process.
        Process.killProcess(Process.myPid());
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
