package app.webview.hub;

import android.webkit.WebResourceRequest;

import app.browser.links.JsInjector;
import app.js.ScriptExecutor;
import app.repository.InterceptorChain;
import com.mivario.mobile.framework.ui.webview.CustomizableWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What a CustomizableWebView's clients hand its events to: the page listener, the URL hook, the
 * new-window listener, the request interceptors and the script injector. The host runs the scripts.
 */
public final class InjectionHub {
    public final Host host;
    public PageStateListener pageStateListener;
    public Function1<? super WebResourceRequest, Boolean> shouldOverrideUrl;
    public Function2<? super String, ? super CustomizableWebView, Unit> newWindowListener;
    public InterceptorChain interceptors;
    public JsInjector injector;

    public InjectionHub(Host host) {
        this.host = host;
    }

    public interface Host extends ScriptExecutor {
    }
}
