package app.engine.internal.core;

import android.content.SharedPreferences;

/**
 * The SDK's preferences: ids, the push token and campaign data. Null until SdkFacade.initialize.
 */
public final class Storage {
    public static final Storage INSTANCE = new Storage();
    public SharedPreferences prefs;

    private Storage() {
    }
}
