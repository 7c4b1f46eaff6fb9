/*
 * Callback that receives each new AppConfig pushed by the config repository.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

import app.browser.web.core.config.model.AppConfig;

public interface ConfigListener {

    void onConfigChanged(@NotNull AppConfig config);

}
