package app.browser.web.core.config.model;

/** An image named by the config: LocalImageSource or RemoteImageSource. */
public abstract class ImageRef {
}
