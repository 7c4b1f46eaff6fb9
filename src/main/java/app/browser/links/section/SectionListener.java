package app.browser.links.section;

/**
 * Hears the page events of a section's web view. Each method does nothing unless overridden.
 */
public interface SectionListener {
    default void onPageStarted(String url) {
    }

    default void onPageFinished(String url) {
    }

    /* Each progress change, with the web view's current URL. */
    default void onUrlChanged(String url, int progress) {
    }

    /* Once per distinct URL, when its progress has reached the section's threshold. */
    default void onUrlReady(String url) {
    }
}
