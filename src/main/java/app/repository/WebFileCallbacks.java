/*
 * Contract for routing WebView download and file-chooser requests to delegates set through the two
 * setters. FileChooserCallback and DownloadCallback are empty marker interfaces; implementations
 * cast them to concrete types to reach the real handler.
 */
package app.repository;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.jetbrains.annotations.NotNull;

public interface WebFileCallbacks {
    interface FileChooserCallback {}

    interface DownloadCallback {}

    boolean handleDownload(
        @NotNull String url,
        @NotNull String userAgent, 
        @NotNull String contentDisposition, 
        @NotNull String mimetype, 
        long contentLength
    );

    void handleFileChooser(
        @NotNull ValueCallback<Uri[]> filePathCallback, 
        @NotNull WebChromeClient.FileChooserParams fileChooserParams
    );

    void setFileChooserCallback(FileChooserCallback fileChooserDelegate);

    void setDownloadCallback(DownloadCallback downloadDelegate);
}
