package app.webview.hub;

/* Hears a web view's page start, progress and finish. */
public interface PageStateListener {
    void onPageStarted(String url);

    void onProgressChanged(String url, int progress);

    void onPageFinished(String url);
}
