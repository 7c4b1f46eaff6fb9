package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.engine.internal.core.Storage;
import app.engine.internal.core.tracking.event.TriggerType;
import app.engine.internal.core.util.Logger;
import app.tracking.sdk.core.AnalyticsSdk;

import java.util.UUID;

/**
 * Static entry point of the analytics SDK. instance is set once by the application's configure;
 * every call below but initialize does nothing but log while it is not set.
 */
public final class SdkFacade {
    public static final Logger logger = new Logger(SdkFacade.class);
    public static AnalyticsSdk instance;

    private static final String USER_ID = "user_id";
    private static final String DEVICE_ID = "device_id";

    public enum LogLevel { Info, Warn, Error }

    private SdkFacade() {
    }

    public static boolean isReady(AnalyticsSdk sdk) {
        if (sdk != null) {
            return true;
        }
        logger.log("The SDK is not ready", LogLevel.Error);
        return false;
    }

    /**
     * Opens the SDK's preferences, gives the device an id on its first start, and restores the
     * stored user id as the customer id of the user attributes.
     */
    public static void initialize(Context context, SdkOptions options) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_storage", Context.MODE_PRIVATE);
        Storage.INSTANCE.prefs = prefs;
        if (!prefs.contains(DEVICE_ID)) {
            prefs.edit().putString(DEVICE_ID, UUID.randomUUID().toString()).apply();
        }
        instance.userAttributes.customerId = prefs.getString(USER_ID, "");
        logger.info("SDK ready for app key " + options.appKey);
    }

    public static void logEvent(String name) {
        if (isReady(instance)) {
            instance.analytics.sendEvent(TriggerType.CUSTOM, name, null);
        }
    }

    /**
     * The user id is the customer id under which user attributes are stored; null or empty
     * goes back to the anonymous customer "".
     */
    public static void setUserId(String userId) {
        if (isReady(instance)) {
            instance.userAttributes.customerId = userId == null ? "" : userId;
            Storage.INSTANCE.prefs.edit().putString(USER_ID, userId).apply();
        }
    }

    public static String getUserId() {
        return isReady(instance) ? Storage.INSTANCE.prefs.getString(USER_ID, null) : null;
    }

    public static String getDeviceId() {
        return isReady(instance) ? Storage.INSTANCE.prefs.getString(DEVICE_ID, null) : null;
    }

    public static class SdkOptions {
        public String appKey;
        public boolean persistent;
        public boolean debugLogging;
        private Context context;

        public void attachContext(Context context) {
            this.context = context;
        }

        public boolean isValid() {
            if (context == null || TextUtils.isEmpty(appKey)) {
                logger.log("The SDK options need a context and an app key", LogLevel.Error);
                return false;
            }
            return true;
        }
    }
}
