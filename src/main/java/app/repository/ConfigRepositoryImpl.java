/*
 * Holds the current AppConfig, in the config field inherited from ConfigRepository, and passes it
 * to listeners. setName asks the host's loader to load a named config, giving it a
 * ConfigLoadCallback built around that host; setConfig stores a config and hands it to every
 * listener. setHost must come before setName, because with no host the name request is dropped. A
 * listener added after a config exists receives it at once.
 */
package app.repository;

import static app.browser.links.BrowserUtilsKt.modificationSafeForEach;

import org.jetbrains.annotations.NotNull;

import app.browser.links.ConfigHostImpl;
import app.browser.links.ConfigLoadCallback;
import app.browser.web.core.config.model.AppConfig;
import app.main.web.config.ConfigRepository;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class ConfigRepositoryImpl extends ConfigRepository implements ConfigSource, ConfigSink {
    public ConfigHost host;
    public final List<ConfigListener> listeners = new ArrayList<>();

    @Override
    public void setName(@NotNull String name) {
        final ConfigHost host = this.host;
        if (host != null) {
            ConfigHostImpl myHost = (ConfigHostImpl) host;
            // Only a ConfigHostImpl works here; any other ConfigHost throws ClassCastException.
            myHost.loader.load(name, new ConfigLoadCallback(myHost));
        }
    }

    @Override
    public void setHost(ConfigHost host) {
        this.host = host;
    }

    @Override
    public void removeListener(@NotNull ConfigListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(@NotNull ConfigListener listener) {
        listeners.add(listener);
        // Replays the current config, so a late listener does not wait for the next setConfig.
        final AppConfig config = this.config;
        if (config != null) {
            listener.onConfigChanged(config);
        }
    }

    @Override
    public void setConfig(@NotNull AppConfig config) {
        this.config = config;
        modificationSafeForEach(listeners, listener -> {
            listener.onConfigChanged(config);
            return Unit.INSTANCE;
        });
    }
}
