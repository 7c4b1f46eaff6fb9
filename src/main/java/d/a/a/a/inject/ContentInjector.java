/*
 * Contract for registering style and script interception rules from app config.
 */
package d.a.a.a.inject;

import app.browser.web.core.config.model.AppConfig;

public interface ContentInjector {
    void addStyleRules(AppConfig appConfig);

    void addScriptRules(AppConfig appConfig);
}
