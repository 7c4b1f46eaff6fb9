package app.web.framework.core.command.model;

import app.browser.web.core.config.model.AppConfig;
import app.browser.web.core.config.model.LoginConfig;

import d.a.a.a.login.LoginFormScripts;

/**
 * Makes the biometric login request from the config's login selectors and the saved credentials.
 */
public final class LoginRequestFactory {
    public final LoginFormScripts loginFormScripts;

    public LoginRequestFactory(LoginFormScripts loginFormScripts) {
        this.loginFormScripts = loginFormScripts;
    }

    /** Null when the config has no login form selectors. */
    public final LoginRequest create(AppConfig config) {
        LoginConfig login = config.login;
        if (login == null || login.options.formSelectors == null) {
            return null;
        }
        return new LoginRequest(this.loginFormScripts.createBiometricLogin(login.options));
    }
}
