package app.browser.web.core.config.model;

/** The user counts as logged in while the page URL passes this check. */
public final class LoggedInStateCheck {
    public final UrlCheck url;

    public LoggedInStateCheck(UrlCheck url) {
        this.url = url;
    }
}
