/*
 * Forwards WebView download and file-chooser requests to the WebView of the browser held by the
 * current callbacks. Each handler reads its callback field once, then casts it to the browser-side
 * class to reach browser.webView. With no callback, a download returns false and a file request is
 * answered with null. Either callback can be replaced or set to null at any time.
 */
package app.repository;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.jetbrains.annotations.NotNull;

import app.browser.links.BrowserDownloadCallback;
import app.browser.links.BrowserFileChooserCallback;

public final class WebFileDelegate implements WebFileCallbacks {
    public FileChooserCallback fileChooserCallback;
    public DownloadCallback downloadCallback;

    @Override
    public boolean handleDownload(@NotNull String url, @NotNull String userAgent, @NotNull String contentDisposition, @NotNull String mimetype, long contentLength) {
        // Read into a local so the null check and the cast use the same object even if the field
        // is reset in between.
        DownloadCallback callback = downloadCallback;
        if (callback == null) return false;

        // Only a BrowserDownloadCallback works here; any other DownloadCallback throws
        // ClassCastException.
        BrowserDownloadCallback downloadHandler = (BrowserDownloadCallback) callback;
        // The result is whatever the WebView's downloadFile reports.
        return downloadHandler.browser.webView.downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    @Override
    public void handleFileChooser(@NotNull ValueCallback<Uri[]> filePathCallback, @NotNull WebChromeClient.FileChooserParams fileChooserParams) {
        FileChooserCallback callback = fileChooserCallback;
        // With no browser open the page gets no file, so that its input works again.
        if (callback == null) {
            filePathCallback.onReceiveValue(null);
            return;
        }

        ((BrowserFileChooserCallback) callback).browser.webView.requestFileUpload(
            filePathCallback, 
            fileChooserParams
        );
    }

    @Override
    public void setFileChooserCallback(FileChooserCallback fileChooserDelegate) {
        fileChooserCallback = fileChooserDelegate;
    }

    @Override
    public void setDownloadCallback(DownloadCallback downloadDelegate) {
        downloadCallback = downloadDelegate;
    }

}
