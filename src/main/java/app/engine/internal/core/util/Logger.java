package app.engine.internal.core.util;

import android.os.Handler;
import android.util.Log;

import app.sdk.SdkFacade;

/**
 * The SDK's log, written to the Android log under the owner's class name. The statics are set by
 * the application before the SDK is built; without debugLogging only warnings and errors are
 * written.
 */
public final class Logger {
    public static Handler mainHandler;
    public static SdkFacade.SdkOptions options;
    public static boolean persistent;

    private final String tag;

    public Logger(Class<?> owner) {
        this.tag = owner.getSimpleName();
    }

    public void log(String message, SdkFacade.LogLevel level) {
        if (level == SdkFacade.LogLevel.Info && options != null && !options.debugLogging) {
            return;
        }
        // Info, Warn and Error follow one another as Log.INFO, Log.WARN and Log.ERROR do.
        Log.println(Log.INFO + level.ordinal(), tag, message);
    }

    public void info(String message) {
        log(message, SdkFacade.LogLevel.Info);
    }

    public void warn(String message) {
        log(message, SdkFacade.LogLevel.Warn);
    }

    public void error(String message) {
        log(message, SdkFacade.LogLevel.Error);
    }
}
