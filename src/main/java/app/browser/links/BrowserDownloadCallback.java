package app.browser.links;

import app.repository.WebFileCallbacks;
import com.mivario.mobile.framework.SeparateBrowserActivity;

/* Registers a browser to take the downloads that the web file callbacks get. */
public final class BrowserDownloadCallback implements WebFileCallbacks.DownloadCallback {
    public final SeparateBrowserActivity browser;

    public BrowserDownloadCallback(SeparateBrowserActivity browser) {
        this.browser = browser;
    }
}
