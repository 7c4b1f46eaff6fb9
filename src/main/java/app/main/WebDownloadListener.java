/*
 * Download hook that never intercepts: it ignores every argument and returns false for each
 * request.
 */
package app.main;

import app.main.ui.callback.DownloadHandler;

public final class WebDownloadListener implements DownloadHandler {
    @Override
    public boolean onDownloadRequested(String url, String userAgent,
                                       String contentDisposition, String mimetype,
                                       long contentLength) {
        return false;
    }
}
