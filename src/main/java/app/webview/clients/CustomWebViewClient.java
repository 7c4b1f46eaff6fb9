/*
 * Passes the WebView's events to the view's InjectionHub. Page start and finish go first to the
 * page listener and then to the injector, with the Start or End event. Navigations go to the URL
 * hook, and resource requests go to the interceptor chain. Every hub field is read when its event
 * fires, so a field set later takes effect on the next event.
 */
package app.webview.clients;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.shell.core.inject.interceptor.ModifyingInterceptor;
import app.webview.hub.InjectionHub;
import com.mivario.mobile.framework.ui.webview.CustomizableWebView;

import web.engine.client.base.interceptor.RequestInterceptor;
import webforms.client.script.core.login.api.FormScript;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the page start and finish to the hub's page listener and injector, navigations to its URL
 * hook, and requests to its interceptors.
 */
public final class CustomWebViewClient extends WebViewClient {
    public final CustomizableWebView webView;

    public CustomWebViewClient(CustomizableWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each hub member may be unset, so each is checked on its own.
        InjectionHub hub = this.webView.injectionHub;
        if (hub.pageStateListener != null) {
            hub.pageStateListener.onPageStarted(url);
        }
        if (hub.injector != null) {
            hub.injector.inject(url, FormScript.EventType.Start);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        InjectionHub hub = this.webView.injectionHub;
        if (hub.pageStateListener != null) {
            hub.pageStateListener.onPageFinished(url);
        }
        if (hub.injector != null) {
            hub.injector.inject(url, FormScript.EventType.End);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        InjectionHub hub = this.webView.injectionHub;
        // With no hook this answers false, and the WebView loads the URL itself.
        return hub.shouldOverrideUrl != null && hub.shouldOverrideUrl.invoke(request);
    }

    /*
     * The first interceptor of the chain that answers gives the response; the modifiers of its
     * modifying interceptors all rewrite one fetch of the resource, in the chain's order.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (this.webView.injectionHub.interceptors != null) {
            List<ModifyingInterceptor.Modifier> modifiers = new ArrayList<>();
            for (RequestInterceptor interceptor : this.webView.injectionHub.interceptors.getInterceptors()) {
                // Modifying interceptors are only collected here, not asked, so a plain
                // interceptor later in the chain still answers first: for a chain of a modifier A
                // and then a plain B that answers, B's response is returned and A never fetches.
                if (interceptor instanceof ModifyingInterceptor) {
                    modifiers.add(((ModifyingInterceptor) interceptor).modifier);
                    continue;
                }
                WebResourceResponse response = interceptor.intercept(request);
                if (response != null) {
                    return response;
                }
            }
            // With no modifiers collected, nothing matches, so this returns null without a fetch.
            WebResourceResponse response = ModifyingInterceptor.intercept(request, modifiers);
            if (response != null) {
                return response;
            }
        }
        // No interceptor answered, so the default handling runs.
        return super.shouldInterceptRequest(view, request);
    }
}
