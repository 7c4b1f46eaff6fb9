package app.browser.web.core.config.model;

/** First login stage: the login field and an optional password field. */
public final class LoginFormSelectors {
    public final String form;
    public final String login;
    public final String password;
    public final String submit;

    public LoginFormSelectors(String form, String login, String password, String submit) {
        this.form = form;
        this.login = login;
        this.password = password;
        this.submit = submit;
    }
}
