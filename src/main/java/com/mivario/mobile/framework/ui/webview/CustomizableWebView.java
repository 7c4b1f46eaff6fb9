/*
 * Extends WebView with the settings, clients and hooks the app's pages need. Each constructor
 * builds an InjectionHub around an inner ScriptInjector and resolves WebFileCallbacks from Koin.
 * It turns on JavaScript, storage and multiple windows, then installs its own WebViewClient,
 * WebChromeClient and download listener, each given this view. Page hooks set through the
 * setCustom methods and setInjectionTome are stored on the hub. Downloads go to a user delegate,
 * then a default one; file uploads leave through requestFileUpload and return through
 * onFileChooserResult once the hosting activity gets request code 7001. Touch and over-scroll
 * events switch a parent SwipeRefreshLayout off and on.
 */
package com.mivario.mobile.framework.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.browser.links.JsInjector;
import app.js.InjectionTome;
import com.mivario.mobile.framework.js.injections.JsInjection;
import app.js.ScriptExecutor;
import app.main.WebDownloadListener;
import app.main.ui.callback.DownloadHandler;
import app.repository.InterceptorChain;
import app.repository.WebFileCallbacks;
import app.ui.delegates.CustomViewDelegate;
import app.ui.delegates.DefaultFileDownloadDelegate;
import app.ui.delegates.JsDialogDelegate;
import app.util.KoinUtils;
import app.webview.clients.CustomDownloadListener;
import app.webview.clients.CustomWebChromeClient;
import app.webview.clients.CustomWebViewClient;
import app.webview.clients.ScriptResultCallback;
import app.webview.hub.HubInjectionListener;
import app.webview.hub.InjectionHub;
import app.webview.hub.PageStateListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

import webforms.client.script.core.login.api.FormScript;

public final class CustomizableWebView extends WebView implements KoinComponent {
    /**
     * Read by onOverScrolled; while false, a parent SwipeRefreshLayout stays disabled after any
     * touch.
     */
    public boolean allowPullToRefresh;
    public CustomViewDelegate customViewDelegate;
    public final InjectionHub injectionHub;
    public final WebFileCallbacks webFileCallbacks;
    public CustomizableWebView relatedWebView;
    public Function0<Unit> closeWindowDelegate;
    public JsDialogDelegate jsDialogDelegate = new JsDialogDelegate();
    /* Offered each download before the default delegate. */
    public DownloadHandler userDefinedFileDownloadDelegate = new WebDownloadListener();
    /**
     * Field initializers run after super(context), so getContext() already returns the view's
     * context here.
     */
    public final DownloadHandler defaultFileDownloadDelegate = new DefaultFileDownloadDelegate(getContext());
    /**
     * Request code carried by the chooser intent; the hosting activity must pass results with this
     * code to onFileChooserResult.
     */
    public static final int FILE_CHOOSER_REQUEST = 7001;
    /* The page's pending file chooser, answered by onFileChooserResult. */
    public ValueCallback<Uri[]> filePathCallback;

    /* Runs the continuous injections for the page currently loaded. */
    public final void notifyPageUrl() {
        InjectionHub hub = this.injectionHub;
        String url = getUrl();
        // Does nothing when no page has loaded yet or no injector has been set through
        // setInjectionTome.
        if (url != null) {
            JsInjector injector = hub.injector;
            if (injector != null) {
                Intrinsics.checkNotNullParameter(url, "url");
                injector.inject(url, FormScript.EventType.Continuous);
            }
        }
    }

    public final void configureSettings() {
        // Third-party cookies are allowed for this view through the process-wide CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        getSettings().setSupportMultipleWindows(true);
        WebSettings settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        settings.setJavaScriptEnabled(true);
        settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        settings.setDomStorageEnabled(true);
        settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setGeolocationEnabled(true);
        settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        WebSettings currentSettings = getSettings();
        Intrinsics.checkNotNullExpressionValue(currentSettings, "settings");
        String userAgentString = currentSettings.getUserAgentString();
        Intrinsics.checkNotNullExpressionValue(userAgentString, "settings.userAgentString");
        // Drops the WebView marker from the user agent
        settings.setUserAgentString(StringsKt.replace(userAgentString, "; wv", "", false));
    }

    public CustomizableWebView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // The hub and webFileCallbacks are set before configureSettings and before the clients
        // that receive this view are installed, so both are in place first.
        this.injectionHub = new InjectionHub(new ScriptInjector());
        // Resolved through getKoin, so Koin must be able to supply WebFileCallbacks before this
        // view is built, including when it is inflated from XML.
        this.webFileCallbacks = getKoin().get(Reflection.getOrCreateKotlinClass(WebFileCallbacks.class), null, null);
        configureSettings();
        setWebViewClient(new CustomWebViewClient(this));
        setWebChromeClient(new CustomWebChromeClient(this));
        setDownloadListener(new CustomDownloadListener(this));
    }

    /**
     * Same setup as the one-argument constructor; a change to one must be made to both.
     */
    public CustomizableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.injectionHub = new InjectionHub(new ScriptInjector());
        this.webFileCallbacks = getKoin().get(Reflection.getOrCreateKotlinClass(WebFileCallbacks.class), null, null);
        configureSettings();
        setWebViewClient(new CustomWebViewClient(this));
        setWebChromeClient(new CustomWebChromeClient(this));
        setDownloadListener(new CustomDownloadListener(this));
    }

    public final boolean getAllowPullToRefresh() {
        return this.allowPullToRefresh;
    }

    public final void setAllowPullToRefresh(boolean allowPullToRefresh) {
        this.allowPullToRefresh = allowPullToRefresh;
    }

    public final void setCustomViewDelegate(CustomViewDelegate delegate) {
        this.customViewDelegate = delegate;
    }

    public final void setCustomCloseWindowDelegate(Function0<Unit> delegate) {
        this.closeWindowDelegate = delegate;
    }

    public final void setCustomPageStateListener(PageStateListener listener) {
        this.injectionHub.pageStateListener = listener;
    }

    public final void setCustomShouldOverrideUrl(Function1<? super WebResourceRequest, Boolean> shouldOverrideUrl) {
        this.injectionHub.shouldOverrideUrl = shouldOverrideUrl;
    }

    public final void setCustomNewWindowListener(Function2<? super String, ? super CustomizableWebView, Unit> newWindowCreatedListener) {
        this.injectionHub.newWindowListener = newWindowCreatedListener;
    }

    public final void setJsDialogDelegate(JsDialogDelegate delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.jsDialogDelegate = delegate;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is true when the scroll hits the top or bottom edge; only then, and only with
        // pull-to-refresh allowed, is the parent refresh layout switched back on.
        if (clampedY && this.allowPullToRefresh) {
            ViewParent parent = getParent();
            Intrinsics.checkNotNullExpressionValue(parent, "this.parent");
            if (parent instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) parent).setEnabled(true);
            }
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // The super call's return value is dropped and true is always returned, so this view keeps
        // every touch sequence it receives.
        super.onTouchEvent(event);
        // Every new touch disables the parent refresh layout until the next vertical over-scroll,
        // so swipes inside the page do not trigger a refresh.
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            Intrinsics.checkNotNullExpressionValue(parent, "this.parent");
            if (parent instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) parent).setEnabled(false);
            }
        }
        return true;
    }

    public final void setUserAgentPrefix(String prefix) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        WebSettings settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        // Each call prepends to the current string, so calls stack: prefix "A" on "UA" gives "A
        // UA", and then "B" gives "B A UA".
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(' ');
        WebSettings currentSettings = getSettings();
        Intrinsics.checkNotNullExpressionValue(currentSettings, "settings");
        sb.append(currentSettings.getUserAgentString());
        settings.setUserAgentString(sb.toString());
    }

    public final void setUserAgentSuffix(String suffix) {
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        WebSettings settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        WebSettings currentSettings = getSettings();
        Intrinsics.checkNotNullExpressionValue(currentSettings, "settings");
        // Appends after a single space: suffix "S" on "UA" gives "UA S", and repeated calls keep
        // adding.
        settings.setUserAgentString(currentSettings.getUserAgentString() + ' ' + suffix);
    }

    @Override
    public Koin getKoin() {
        // Every Koin lookup in this view, including WebFileCallbacks in the constructors, goes
        // through the default Koin.
        return KoinUtils.getDefaultKoin();
    }

    public final void setInjectionTome(InjectionTome tome) {
        Intrinsics.checkNotNullParameter(tome, "tome");
        InjectionHub hub = this.injectionHub;
        // Each call builds a new JsInjector whose listener reports back to the hub and replaces
        // any earlier one, which notifyPageUrl then uses.
        JsInjector injector = new JsInjector(tome);
        injector.listener = new HubInjectionListener(hub);
        hub.injector = injector;
    }

    public final void setInterceptors(InterceptorChain interceptors) {
        Intrinsics.checkNotNullParameter(interceptors, "interceptors");
        this.injectionHub.interceptors = interceptors;
    }

    /* The user defined delegate gets the download first, the default one otherwise. */
    public final boolean downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The || short-circuits: the default delegate is asked only when the user delegate returns
        // false, and the result is true if either took the download.
        return this.userDefinedFileDownloadDelegate.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength)
                || this.defaultFileDownloadDelegate.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    /* Opens the page's file chooser from the activity that shows this view. */
    public final void requestFileUpload(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A newer request overwrites a pending callback, and the cast below needs the view's
        // context to be an Activity, otherwise it throws ClassCastException.
        this.filePathCallback = filePathCallback;
        ((Activity) getContext()).startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
    }

    /* Hands the chosen file, or none when the chooser was cancelled, to the page. */
    public final void onFileChooserResult(int resultCode, Intent data) {
        if (this.filePathCallback != null) {
            // Only data.getData() is read; a cancelled result, missing data or no URI sends null
            // to the page.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            this.filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared so a later result without a new request does nothing.
            this.filePathCallback = null;
        }
    }

    /**
     * An inner class, so execute can call evaluateJavascript on the enclosing view; each
     * constructor gives one to its InjectionHub.
     */
    public final class ScriptInjector implements InjectionHub.Host, ScriptExecutor {
        @Override
        public void execute(JsInjection injection) {
            Intrinsics.checkNotNullParameter(injection, "injection");
            String script = injection.getScript();
            JsInjection.ResultHandler resultHandler = new JsInjection.ResultHandler(injection);
            Intrinsics.checkNotNullParameter(script, "script");
            // The result handler built from the injection is wrapped with this executor in a
            // ScriptResultCallback, which receives the script's result string.
            CustomizableWebView.this.evaluateJavascript(script, new ScriptResultCallback<>(this, resultHandler));
        }
    }
}
