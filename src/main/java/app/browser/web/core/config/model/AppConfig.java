/*
 * Immutable holder of one parsed app config; every field is final and set once by the constructor,
 * and sections is the list it was given.
 */
package app.browser.web.core.config.model;

import com.google.gson.JsonObject;
import java.util.List;

/** The parsed app config. json is the config's "custom" block, kept unparsed. */
public final class AppConfig {
    public final int schemaVersion;
    public final int configVersion;
    /**
     * This class only stores confFileUrl and autoConfPolling; it does no fetching or polling
     * itself.
     */
    public final String confFileUrl;
    public final boolean autoConfPolling;
    public final NavigationBarConfig navigationBar;
    /**
     * App-wide link rules; each SectionConfig also carries its own externalLinks.
     */
    public final ExternalLinksConfig externalLinks;
    public final List<SectionConfig> sections;
    /**
     * The LoginConfig subclass here (ForceLoginConfig, RedirectLoginConfig or LoginStateConfig)
     * tells which login kind applies.
     */
    public final LoginConfig login;
    public final StyleConfig style;
    public final JsonObject json;

    public AppConfig(int schemaVersion, int configVersion, String confFileUrl, boolean autoConfPolling, NavigationBarConfig navigationBar, ExternalLinksConfig externalLinks, List<SectionConfig> sections, LoginConfig login, StyleConfig style, JsonObject json) {
        this.schemaVersion = schemaVersion;
        this.configVersion = configVersion;
        this.confFileUrl = confFileUrl;
        this.autoConfPolling = autoConfPolling;
        this.navigationBar = navigationBar;
        this.externalLinks = externalLinks;
        this.sections = sections;
        this.login = login;
        this.style = style;
        this.json = json;
    }
}
