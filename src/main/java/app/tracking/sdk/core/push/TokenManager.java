package app.tracking.sdk.core.push;

import app.engine.internal.core.Storage;

/**
 * Keeps the device's current push token in the SDK's preferences.
 */
public final class TokenManager {
    public void onTokenRefreshed(String token) {
        Storage.INSTANCE.prefs.edit().putString("push_token", token).apply();
    }
}
