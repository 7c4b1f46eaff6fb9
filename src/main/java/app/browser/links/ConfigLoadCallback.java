package app.browser.links;

import app.config.parse.AppConfigParser;

import com.google.gson.JsonObject;

/**
 * Parses a loaded config and hands the AppConfig to the host's sink. A config that does not parse
 * throws here and reaches no listener.
 */
public final class ConfigLoadCallback {
    public final ConfigHostImpl host;

    public ConfigLoadCallback(ConfigHostImpl host) {
        this.host = host;
    }

    public void onLoaded(JsonObject json) {
        host.sink.setConfig(AppConfigParser.parseConfig(json));
    }
}
