package app.ui.components;

import app.repository.ConfigSource;

/**
 * Resolved once when the application starts; starts the config loading.
 */
public final class StartupComponent {
    public static final String CONFIG_NAME = "app_config.json";

    public StartupComponent(ConfigSource configSource) {
        configSource.setName(CONFIG_NAME);
    }
}
