package app.browser.links;

import app.repository.ConfigHost;
import app.repository.ConfigSink;
import app.settings.SettingsRepository;

/**
 * What the config repository loads configs through: loader reads a config by name, and the parsed
 * config goes to sink.
 */
public final class ConfigHostImpl implements ConfigHost {
    public final SettingsRepository loader;
    public final ConfigSink sink;

    public ConfigHostImpl(SettingsRepository loader, ConfigSink sink) {
        this.loader = loader;
        this.sink = sink;
    }
}
