package app.main.ui.callback;

/* Takes a download that a page offers; false when it declines the download. */
public interface DownloadHandler {
    boolean onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
