package com.mivario.mobile.framework.data.login;

/**
 * Receives the session events of SessionStateRepository. Each method does nothing here, so a
 * listener overrides only the events it needs.
 */
public class LoginEventListener {
    public void onLoginSuccessful() {
    }

    public void onLoggedIn() {
    }

    public void onLoggedOut() {
    }

    public void onReLoginRequired() {
    }

    public void onLoginRequired() {
    }

    public void onLoginFailed() {
    }
}
