package web.engine.client.base.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Sees a WebView resource request. A response answers the request; null lets it load as usual.
 */
public interface RequestInterceptor {
    WebResourceResponse intercept(WebResourceRequest request);
}
