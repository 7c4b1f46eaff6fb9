package app.main.web.config;

import app.browser.web.core.config.model.AppConfig;

/**
 * The config repository as the app reads it: instance is the one repository that the container
 * holds, and config the last config it received (null until one is loaded).
 */
public abstract class ConfigRepository {
    public static ConfigRepository instance;

    public AppConfig config;
}
