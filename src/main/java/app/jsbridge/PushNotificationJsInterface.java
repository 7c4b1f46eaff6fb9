/*
 * Lets page JavaScript, under the name pushNotifications, open the system notification settings
 * for this app and copy push category choices into analytics as boolean properties. Both setter
 * methods walk the shared PushCategories.slugs map: its keys are matched against the page's text
 * and its values name the analytics properties.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.main.AnalyticsKt;
import app.main.js.bridge.JsInterface;
import app.webview.PushCategories;

import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PushNotificationJsInterface implements JsInterface {
    public final Context context;

    public PushNotificationJsInterface(Context context) {
        this.context = context;
    }

    @Override
    public String getInterfaceName() {
        return "pushNotifications";
    }

    @JavascriptInterface
    public final void open_android_notifications_page() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        // Both the older package and uid extras and the platform APP_PACKAGE extra are set, so a
        // settings screen reading either form finds this app.
        intent.putExtra("app_package", this.context.getPackageName());
        intent.putExtra("app_uid", this.context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", this.context.getPackageName());
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    @JavascriptInterface
    public final void get_default_push_notifications(String defaultNotifications) {
        Log.d("TAG", "default settings: " + defaultNotifications);
        for (Map.Entry<String, String> entry : PushCategories.slugs.entrySet()) {
            // A category is switched on when its key appears anywhere in the text, matched
            // case-sensitively. If the text contains one key, that entry's property becomes true
            // and every other category's property becomes false.
            AnalyticsKt.setBooleanProperty(entry.getValue(), StringsKt.contains(defaultNotifications, entry.getKey(), false));
        }
    }

    @JavascriptInterface
    public final void toggle_push_switch(boolean toggle, String categoryName) {
        Log.d("TAG", "toggle_push_switch");
        if (categoryName != null) {
            // Turns a display name into an id. For example, "All Notifications" becomes
            // "all-notifications", which switches every category in the map at once.
            String dashedName = StringsKt.replace(categoryName, " ", "-", false);
            String id = dashedName.toLowerCase(Locale.ROOT);
            if (Intrinsics.areEqual(id, "all-notifications")) {
                for (Map.Entry<String, String> entry : PushCategories.slugs.entrySet()) {
                    AnalyticsKt.setBooleanProperty(entry.getValue(), toggle);
                }
                return;
            }
            // Any other name is used directly as the property name and is not looked up in the
            // map.
            AnalyticsKt.setBooleanProperty(id, toggle);
        }
    }
}
