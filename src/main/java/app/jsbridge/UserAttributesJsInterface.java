/*
 * Lets page JavaScript set analytics user properties by key. The enrollmentDate key is parsed as a
 * date, and every other key is stored as text.
 */
package app.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import app.main.AnalyticsKt;
import app.main.js.bridge.JsInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class UserAttributesJsInterface implements JsInterface {
    @Override
    public String getInterfaceName() {
        return "userAttributes";
    }

    @JavascriptInterface
    public final void set_string_user_attribute(String key, String value) throws ParseException {
        // An empty key or value is skipped without setting or logging anything.
        if (key.length() > 0 && value.length() > 0) {
            if (Intrinsics.areEqual(key, "enrollmentDate")) {
                // The value must follow this layout exactly, ending in a literal Z. Text that does
                // not match throws ParseException out of this method.
                AnalyticsKt.setDateProperty(key, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(value));
            } else {
                AnalyticsKt.setStringProperty(key, value);
            }
            Log.d("UserAttributes", "set user attribute " + key + " with value " + value);
        }
    }
}
