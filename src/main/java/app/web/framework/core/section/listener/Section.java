package app.web.framework.core.section.listener;

/**
 * Hears the page events of a section's web view. Each method does nothing unless overridden.
 */
public abstract class Section {
    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    /* Each progress change, with the web view's current URL. */
    public void onUrlChanged(String url, int progress) {
    }

    /* Once per distinct URL, when its progress has reached the section's threshold. */
    public void onUrlReady(String url) {
    }
}
