package app.browser.web.core.config.model;

/** The login part of the app config; the subclass tells the kind of login. */
public abstract class LoginConfig {
    public final LoginOptions options;

    protected LoginConfig(LoginOptions options) {
        this.options = options;
    }
}
