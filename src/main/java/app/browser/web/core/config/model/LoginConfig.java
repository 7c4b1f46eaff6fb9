package app.browser.web.core.config.model;

/** The login part of the app config; the subclass tells the kind of login. */
public abstract class LoginConfig {
    public final LoginOptions options;
    /* May be null for a login that is neither forced nor persistent. */
    public final LoggedInStateCheck loggedInStateCheck;

    protected LoginConfig(LoginOptions options, LoggedInStateCheck loggedInStateCheck) {
        this.options = options;
        this.loggedInStateCheck = loggedInStateCheck;
    }
}
