/*
 * Reads a named asset as UTF-8, parses it as JSON and hands its root object to the callback on the
 * calling thread, before load returns.
 */
package app.settings;

import android.content.Context;

import app.browser.links.ConfigLoadCallback;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Loads the app's settings files: a config is a JSON asset, named as the config.
 */
public final class SettingsRepository {
    public final Context context;

    public SettingsRepository(Context context) {
        this.context = context;
    }

    public void load(String name, ConfigLoadCallback callback) {
        // The reader, and the asset stream it wraps, is closed whether the callback returns or
        // throws.
        try (Reader reader = new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8)) {
            // Throws IllegalStateException when the root is not a JSON object.
            callback.onLoaded(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            // A missing or unreadable asset surfaces unchecked, with the config name in its
            // message.
            throw new UncheckedIOException("Can't read config " + name, e);
        }
    }
}
