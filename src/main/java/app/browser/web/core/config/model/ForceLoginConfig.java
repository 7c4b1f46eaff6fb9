package app.browser.web.core.config.model;

import java.util.List;

/**
 * Login that must happen before the tabs show, in its own section. forced is the config's
 * persistent_login flag.
 */
public final class ForceLoginConfig extends LoginConfig {
    public final SectionConfig section;
    public final List<UrlCheck> urlsToHide;
    public final String targetLoggedInUrl;
    public final boolean forced;

    public ForceLoginConfig(LoginOptions options, SectionConfig section, List<UrlCheck> urlsToHide, LoggedInStateCheck loggedInStateCheck, String targetLoggedInUrl, boolean forced) {
        super(options, loggedInStateCheck);
        this.section = section;
        this.urlsToHide = urlsToHide;
        this.targetLoggedInUrl = targetLoggedInUrl;
        this.forced = forced;
    }
}
