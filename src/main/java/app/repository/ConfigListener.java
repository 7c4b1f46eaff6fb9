package app.repository;

import org.jetbrains.annotations.NotNull;

import app.browser.links.data.model.AppConfig;

public interface ConfigListener {

    void onConfigChanged(@NotNull AppConfig config);

}
