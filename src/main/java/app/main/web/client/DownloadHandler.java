package app.main.web.client;

/* Asked for a download from a page: true means it was handled. */
public interface DownloadHandler {
    boolean onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
