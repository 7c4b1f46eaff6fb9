package app.webview.clients;

import android.webkit.DownloadListener;

import com.mivario.mobile.framework.ui.webview.CustomizableWebView;

/* Hands a page's downloads to the web file callbacks that Koin holds, else to the view's own delegates. */
public final class CustomDownloadListener implements DownloadListener {
    public final CustomizableWebView webView;

    public CustomDownloadListener(CustomizableWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (!this.webView.webFileCallbacks.handleDownload(url, userAgent, contentDisposition, mimetype, contentLength)) {
            this.webView.downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
