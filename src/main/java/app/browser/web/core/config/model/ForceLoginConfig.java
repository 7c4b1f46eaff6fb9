/*
 * Forced variant of LoginConfig that adds the login section, URL checks for pages to hide, the URL
 * to reach once logged in, and whether login persists.
 */
package app.browser.web.core.config.model;

import java.util.List;

/**
 * Login that must happen before the tabs show, in its own section.
 */
public final class ForceLoginConfig extends LoginConfig {
    public final SectionConfig section;
    public final List<UrlCheck> urlsToHide;
    public final String targetLoggedInUrl;
    /**
     * The options and state check are held by the LoginConfig base, and persistentLogin is stored
     * as given.
     */
    public final boolean persistentLogin;

    public ForceLoginConfig(LoginOptions options, SectionConfig section, List<UrlCheck> urlsToHide, LoggedInStateCheck loggedInStateCheck, String targetLoggedInUrl, boolean persistentLogin) {
        super(options, loggedInStateCheck);
        this.section = section;
        this.urlsToHide = urlsToHide;
        this.targetLoggedInUrl = targetLoggedInUrl;
        this.persistentLogin = persistentLogin;
    }
}
