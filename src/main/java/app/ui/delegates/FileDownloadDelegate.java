package app.ui.delegates;

/* Downloads a file that a page offers; false when it declines the download. */
public interface FileDownloadDelegate {
    boolean downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
