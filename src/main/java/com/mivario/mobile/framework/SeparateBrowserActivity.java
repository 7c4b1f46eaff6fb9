/*
 * Shows one URL in a full-screen CustomizableWebView, with the user agent taken from the launching
 * intent. The URL comes from the "key_url" extra and the user agent from the "user_agent" extra.
 * Links are first offered to an inner handler that opens external-app and intent-scheme links
 * through BrowserUtilsKt. While alive, the activity registers itself for downloads and file
 * choosers. It also forwards file-chooser results to the view and sends the back key through the
 * page history before leaving.
 */
package com.mivario.mobile.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.links.BrowserDownloadCallback;
import app.browser.links.BrowserFileChooserCallback;
import app.browser.links.BrowserUtilsKt;

import com.mivario.mobile.framework.ui.webview.CustomizableWebView;
import com.rodanandfields.com.rf.pulse.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

public final class SeparateBrowserActivity extends AppCompatActivity {
    public CustomizableWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.separate_activity_browser);
        String url = getIntent().getStringExtra("key_url");
        // A launch without the "key_url" extra throws a NullPointerException here, before any view
        // is set up.
        Intrinsics.checkNotNull(url);
        View view = findViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.webView)");
        this.webView = (CustomizableWebView) view;
        WebSettings settings = getWebView().getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        // Replaces the whole user agent that configureSettings built, so the string from the
        // intent is what the page sees; it is set before loadUrl so the first request already
        // carries it.
        settings.setUserAgentString(getIntent().getStringExtra("user_agent"));

        // Opens external-app links outside and hands other special links to the browser helpers
        final class ShouldOverrideUrlHandler extends Lambda<Boolean> implements Function1<WebResourceRequest, Boolean> {
            ShouldOverrideUrlHandler() {
                super(1);
            }

            @Override
            public Boolean invoke(WebResourceRequest request) {
                Intrinsics.checkNotNullParameter(request, "request");
                String message = "shouldOverride " + request.getUrl();
                boolean handled = false;
                Timber.d(message);
                String requestUrl = request.getUrl().toString();
                // External schemas are checked before the intent scheme, so a URL matching both is
                // opened as an external app.
                if (BrowserUtilsKt.startsWithExternalSchemas(requestUrl)) {
                    Timber.d("shouldOverride openInExternalApp " + request.getUrl());
                    BrowserUtilsKt.openInExternalApp(SeparateBrowserActivity.this, request.getUrl().toString());
                    handled = true;
                } else if (BrowserUtilsKt.startsWithIntentScheme(request.getUrl().toString())) {
                    SeparateBrowserActivity activity = SeparateBrowserActivity.this;
                    BrowserUtilsKt.openInIntentScheme(activity, activity.getWebView(), request.getUrl().toString());
                    handled = true;
                }
                // False means this handler did not take the link.
                return handled;
            }
        }
        getWebView().setCustomShouldOverrideUrl(new ShouldOverrideUrlHandler());
        getWebView().loadUrl(url);
        // This browser takes the downloads and file choosers of the web views until it is destroyed.
        getWebView().webFileCallbacks.setDownloadCallback(new BrowserDownloadCallback(this));
        getWebView().webFileCallbacks.setFileChooserCallback(new BrowserFileChooserCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Clears both callbacks so webFileCallbacks no longer holds this activity after it is
        // destroyed.
        getWebView().webFileCallbacks.setDownloadCallback(null);
        getWebView().webFileCallbacks.setFileChooserCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser request code 7001 is forwarded, and the view then answers the page's
        // pending chooser.
        if (requestCode == CustomizableWebView.FILE_CHOOSER_REQUEST) {
            getWebView().onFileChooserResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and only closes the activity when there is
        // nothing left to go back to.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reading the view before onCreate has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private final CustomizableWebView getWebView() {
        CustomizableWebView customizableWebView = this.webView;
        if (customizableWebView != null) {
            return customizableWebView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("webView");
        throw null;
    }
}
