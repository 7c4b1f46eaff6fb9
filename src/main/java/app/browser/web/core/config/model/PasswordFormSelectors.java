/*
 * Holds the form, password field and submit selectors as plain strings; unlike LoginFormSelectors
 * it has no login field.
 */
package app.browser.web.core.config.model;

/** Second login stage: the password field alone. */
public final class PasswordFormSelectors {
    public final String form;
    public final String password;
    public final String submit;

    public PasswordFormSelectors(String form, String password, String submit) {
        this.form = form;
        this.password = password;
        this.submit = submit;
    }
}
