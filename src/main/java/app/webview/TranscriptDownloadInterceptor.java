/*
 * Watches WebView requests for a path that contains /transcriptDownload. On a match, it posts a
 * task to the UI thread that executes the chat controller's bridge call through the section at
 * index 4. It always returns null, for matching requests as well.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.webui.ChatController;

import com.mivario.rfpulsev3.MainActivity;

import app.main.js.call.JsCall;

import web.engine.client.base.interceptor.RequestInterceptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TranscriptDownloadInterceptor implements RequestInterceptor {

    public final MainActivity activity;

    public TranscriptDownloadInterceptor(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse intercept(WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        Uri url = request.getUrl();
        Intrinsics.checkNotNullExpressionValue(url, "request.url");
        String path = url.getPath();
        // The match is case-sensitive (ignoreCase is false) and may fall anywhere in the path, so
        // /a/transcriptDownloadX also matches.
        if (path != null && StringsKt.contains(path, "/transcriptDownload", false)) {
            // The section call is posted to the UI thread instead of running on the thread that
            // called intercept.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Hands the bridge to the fifth section to start the download.
                    activity.getSections().get(4).execute((JsCall) ((ChatController) activity.sectionFactory.getValue()).bridge.getValue());
                }
            });
        }
        return null;
    }
}
