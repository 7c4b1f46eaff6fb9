package app.browser.web.core.config.model;

/** Title text or title image of a navigation bar; both may be null. */
public final class NavigationBarConfig {
    public final String title;
    public final ImageRef titleImage;

    public NavigationBarConfig(String title, ImageRef titleImage) {
        this.title = title;
        this.titleImage = titleImage;
    }
}
