/*
 * Write side of the config repository: receives the host and each new config.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

import app.browser.web.core.config.model.AppConfig;

public interface ConfigSink {

    void setHost(ConfigHost host);

    void setConfig(@NotNull AppConfig config);

}
