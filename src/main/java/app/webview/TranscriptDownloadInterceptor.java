package app.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.webview.section.SectionFactory;

import com.mivario.rfpulsev3.MainActivity;

import g.c.a.a.l.a.q_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Watches WebView resource requests for the transcript download path and hands the work to a
 * section instead of serving a response.
 */
public final class TranscriptDownloadInterceptor implements g.c.a.a.k.a {

    public final MainActivity activity;

    public TranscriptDownloadInterceptor(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse a(WebResourceRequest request) {
        Intrinsics.e(request, "request");
        Uri url = request.getUrl();
        Intrinsics.d(url, "request.url");
        String path = url.getPath();
        // getPath() can be null for opaque URIs, so it is checked before matching.
        if (path != null && j.w.e_2.b(path, "/transcriptDownload", false, 2)) {
            // Section access is posted to the UI thread rather than done in this callback. The
            // sections list must hold at least five entries, or get(4) throws.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Hands the bridge to the fifth section to start the download.
                    ((g.c.a.a.m.a) ((ArrayList) activity.getSections()).get(4)).t((q_2) ((SectionFactory) activity.sectionFactory.getValue()).bridge.getValue());
                }
            });
        }
        // Always returns null, even on a match, so the request is not answered here.
        return null;
    }
}
