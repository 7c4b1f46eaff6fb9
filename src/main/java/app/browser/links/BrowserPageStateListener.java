/*
 * Each callback writes one Timber debug line and returns; the listener keeps no state and passes
 * nothing beyond the log.
 */
package app.browser.links;

import app.webview.hub.PageStateListener;

import timber.log.Timber;

/* Logs the browser dialog's page events. */
public final class BrowserPageStateListener implements PageStateListener {
    public BrowserPageStateListener(BrowserDialogFragment fragment) {
    }

    @Override
    public void onPageStarted(String url) {
        Timber.d("browser page started %s", url);
    }

    @Override
    public void onProgressChanged(String url, int progress) {
        // Progress is logged exactly as the web view reports it, with no scaling or clamping.
        Timber.d("browser page %s at %d", url, progress);
    }

    @Override
    public void onPageFinished(String url) {
        Timber.d("browser page finished %s", url);
    }
}
