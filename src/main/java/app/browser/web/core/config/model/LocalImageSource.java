package app.browser.web.core.config.model;

/** An image shipped with the app. */
public final class LocalImageSource extends ImageRef {
    public final String filename;

    public LocalImageSource(String filename) {
        this.filename = filename;
    }
}
