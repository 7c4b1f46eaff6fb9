package app.browser.links;

import android.os.Handler;

import com.mivario.mobile.framework.ui.webview.CustomizableWebView;
import com.rodanandfields.com.rf.pulse.R;

/**
 * While the dialog's layout is ready, runs its page's continuous injections every 100 ms; it stops
 * once the dialog stops or closes.
 */
public final class LayoutReadyRunnable implements Runnable {
    public final BrowserDialogFragment fragment;
    public final Handler handler;

    public LayoutReadyRunnable(BrowserDialogFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.fragment.isLayoutReady()) {
            CustomizableWebView webView = this.fragment.requireView().findViewById(R.id.webView);
            webView.notifyPageUrl();
            this.handler.postDelayed(this, 100);
        }
    }
}
