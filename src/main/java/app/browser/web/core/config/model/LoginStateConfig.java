package app.browser.web.core.config.model;

/** Login that is neither forced nor persistent; the state check may be null. */
public final class LoginStateConfig extends LoginConfig {
    public LoginStateConfig(LoginOptions options, LoggedInStateCheck loggedInStateCheck) {
        super(options, loggedInStateCheck);
    }
}
