package app.browser.web.core.config.model;

/** A navigation bar button: its icon and the URL it opens. */
public final class NavigationButton {
    public final ImageRef image;
    public final String url;

    public NavigationButton(ImageRef image, String url) {
        this.image = image;
        this.url = url;
    }
}
