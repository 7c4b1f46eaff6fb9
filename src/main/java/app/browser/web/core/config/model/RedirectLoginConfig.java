/*
 * LoginConfig variant that adds only targetLoggedInUrl; unlike ForceLoginConfig it has no login
 * section and no URLs to hide.
 */
package app.browser.web.core.config.model;

/** Persistent login without a forced login section. */
public final class RedirectLoginConfig extends LoginConfig {
    public final String targetLoggedInUrl;

    public RedirectLoginConfig(LoginOptions options, LoggedInStateCheck loggedInStateCheck, String targetLoggedInUrl) {
        super(options, loggedInStateCheck);
        this.targetLoggedInUrl = targetLoggedInUrl;
    }
}
