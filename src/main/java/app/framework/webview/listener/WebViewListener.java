package app.framework.webview.listener;

import app.framework.injections.api.FragmentWebViewIJSAPI;

/* Hears a browser fragment being shown and closed. */
public interface WebViewListener {
    void onBrowserShown(FragmentWebViewIJSAPI browser);

    void onBrowserClosed();
}
