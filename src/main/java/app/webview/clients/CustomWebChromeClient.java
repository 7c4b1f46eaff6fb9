package app.webview.clients;

import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivario.mobile.framework.ui.webview.CustomizableWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hands progress to the hub's page listener and continuous injections, new windows to its
 * new-window listener, a closing window to the view's close delegate and file choosers to the web
 * file callbacks that Koin holds.
 */
public final class CustomWebChromeClient extends WebChromeClient {
    public final CustomizableWebView webView;

    public CustomWebChromeClient(CustomizableWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        String url = this.webView.getUrl();
        if (url != null && this.webView.injectionHub.pageStateListener != null) {
            this.webView.injectionHub.pageStateListener.onProgressChanged(url, newProgress);
        }
        this.webView.notifyPageUrl();
    }

    /* The new window is a new CustomizableWebView, handed with the link's URL to the listener. */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Function2<? super String, ? super CustomizableWebView, Unit> listener = this.webView.injectionHub.newWindowListener;
        if (listener == null) {
            return false;
        }
        String url = view.getHitTestResult().getExtra();
        CustomizableWebView newWebView = new CustomizableWebView(this.webView.getContext());
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
        resultMsg.sendToTarget();
        listener.invoke(url, newWebView);
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (this.webView.closeWindowDelegate != null) {
            this.webView.closeWindowDelegate.invoke();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.webView.webFileCallbacks.handleFileChooser(filePathCallback, fileChooserParams);
        return true;
    }
}
