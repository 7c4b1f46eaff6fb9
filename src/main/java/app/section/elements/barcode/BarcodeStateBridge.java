package app.section.elements.barcode;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.main.js.bridge.JsInterface;

/* Lets the page start a scan whose result loads the given callback URL ("%@" takes the value). */
public final class BarcodeStateBridge implements JsInterface {
    public final BarcodeState state;

    public BarcodeStateBridge(BarcodeState state) {
        this.state = state;
    }

    @Override
    public String getInterfaceName() {
        return "BarcodeScanner";
    }

    @JavascriptInterface
    public void scan(String callbackUrl) {
        new Handler(Looper.getMainLooper()).post(() -> this.state.scan(callbackUrl));
    }
}
