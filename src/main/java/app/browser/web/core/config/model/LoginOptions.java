/*
 * Immutable set of login form options: three feature flags, a default-credentials switch with its
 * username and password, and selectors for both form stages.
 */
package app.browser.web.core.config.model;

/** Form automation options of the login config. */
public final class LoginOptions {
    public final boolean enableFormDetection;
    public final boolean preFillUsername;
    public final boolean enableBiometrics;
    /**
     * defaultUsername and defaultPassword are stored beside useDefaultCredentials; nothing here
     * checks them against that flag.
     */
    public final boolean useDefaultCredentials;
    public final String defaultUsername;
    public final String defaultPassword;
    /**
     * formSelectors describes the first form and passwordSelectors a later password-only form, so
     * a login split over two pages can be described.
     */
    public final LoginFormSelectors formSelectors;
    public final PasswordFormSelectors passwordSelectors;

    public LoginOptions(boolean enableFormDetection, boolean preFillUsername, boolean enableBiometrics, boolean useDefaultCredentials, String defaultUsername, String defaultPassword, LoginFormSelectors formSelectors, PasswordFormSelectors passwordSelectors) {
        this.enableFormDetection = enableFormDetection;
        this.preFillUsername = preFillUsername;
        this.enableBiometrics = enableBiometrics;
        this.useDefaultCredentials = useDefaultCredentials;
        this.defaultUsername = defaultUsername;
        this.defaultPassword = defaultPassword;
        this.formSelectors = formSelectors;
        this.passwordSelectors = passwordSelectors;
    }
}
