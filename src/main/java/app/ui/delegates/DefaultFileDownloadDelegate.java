/*
 * Queues a page's download with the system download manager, carrying the page's user agent and
 * the cookies set for that URL. Only http and https URLs are taken; any other is declined with
 * false.
 */
package app.ui.delegates;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import app.main.ui.callback.DownloadHandler;

/* Hands an http(s) download, with the page's agent and cookies, to the system download manager. */
public final class DefaultFileDownloadDelegate implements DownloadHandler {
    public final Context context;

    public DefaultFileDownloadDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // isNetworkUrl is true only for http and https URLs, so data, blob or file URLs end here.
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        request.addRequestHeader("User-Agent", userAgent);
        // The cookies stored for this URL go along, so the download is made with the same session
        // as the page.
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        // Named by guessFileName; for example, a URL ending in /report.pdf with no content
        // disposition gives "report.pdf".
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        return true;
    }
}
