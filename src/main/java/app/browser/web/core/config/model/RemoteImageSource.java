package app.browser.web.core.config.model;

/** An image loaded from a URL. */
public final class RemoteImageSource extends ImageRef {
    public final String url;

    public RemoteImageSource(String url) {
        this.url = url;
    }
}
