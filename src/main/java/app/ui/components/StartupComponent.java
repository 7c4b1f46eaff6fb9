package app.ui.components;

import app.repository.ConfigSource;

import d.a.a.a.inject.ContentInjector;

/**
 * Resolved once when the application starts: it has each loaded config's content rules installed,
 * then starts the config loading.
 */
public final class StartupComponent {
    public static final String CONFIG_NAME = "app_config.json";

    public StartupComponent(ConfigSource configSource, ContentInjector contentInjector) {
        configSource.addListener(config -> {
            contentInjector.addStyleRules(config);
            contentInjector.addScriptRules(config);
        });
        configSource.setName(CONFIG_NAME);
    }
}
