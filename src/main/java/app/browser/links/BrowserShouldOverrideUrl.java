/*
 * Decides for each web view request whether the dialog's web view skips loading it: true means the
 * link was handed off elsewhere, false lets the web view load it.
 */
package app.browser.links;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.rodanandfields.com.rf.pulse.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Opens external-app links outside and intent links in their app; other links stay in the dialog. */
public final class BrowserShouldOverrideUrl extends Lambda<Boolean> implements Function1<WebResourceRequest, Boolean> {
    public final BrowserDialogFragment fragment;

    public BrowserShouldOverrideUrl(BrowserDialogFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Boolean invoke(WebResourceRequest request) {
        // External schemes are tested before the intent scheme, so a URL matching both opens in
        // the external app.
        String url = request.getUrl().toString();
        if (BrowserUtilsKt.startsWithExternalSchemas(url)) {
            BrowserUtilsKt.openInExternalApp(this.fragment.requireContext(), url);
            return true;
        }
        if (BrowserUtilsKt.startsWithIntentScheme(url)) {
            // requireView throws if the fragment has no view yet; the intent handler needs the
            // dialog's own web view.
            WebView webView = this.fragment.requireView().findViewById(R.id.webView);
            BrowserUtilsKt.openInIntentScheme(this.fragment.getContext(), webView, url);
            return true;
        }
        return false;
    }
}
