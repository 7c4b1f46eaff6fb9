/*
 * Exposes two JavaScript-callable methods under the name loginJSInterface. Each one logs the click
 * and forwards it to the held LoginCallback, and does nothing when no callback is set.
 */
package app.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import app.main.js.bridge.JsInterface;

public final class LoginJsInterface implements JsInterface {
    public LoginCallback callback;

    public LoginJsInterface(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public String getInterfaceName() {
        return "loginJSInterface";
    }

    @JavascriptInterface
    public final void login_button_clicked() {
        Log.d("TAG", "login_button_clicked");
        // The field is public and mutable, so it is read once into a local before the null check
        // and the call.
        LoginCallback loginCallback = this.callback;
        if (loginCallback != null) {
            loginCallback.onLoginClicked();
        }
    }

    @JavascriptInterface
    public final void biometrics_button_clicked() {
        Log.d("TAG", "biometrics_button_clicked");
        LoginCallback loginCallback = this.callback;
        if (loginCallback != null) {
            loginCallback.onBiometricsClicked();
        }
    }
}
