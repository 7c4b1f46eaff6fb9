package app.browser.links;

import app.repository.WebFileCallbacks;
import com.mivario.mobile.framework.SeparateBrowserActivity;

/* Registers a browser to take the file chooser requests that the web file callbacks get. */
public final class BrowserFileChooserCallback implements WebFileCallbacks.FileChooserCallback {
    public final SeparateBrowserActivity browser;

    public BrowserFileChooserCallback(SeparateBrowserActivity browser) {
        this.browser = browser;
    }
}
