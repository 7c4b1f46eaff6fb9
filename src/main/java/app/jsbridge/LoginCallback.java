/*
 * Receives the login page's button clicks forwarded from the JavaScript bridge.
 */
package app.jsbridge;

public interface LoginCallback {
    void onBiometricsClicked();

    void onLoginClicked();
}
