package app.web.shell.core.biometrics;

/**
 * Runs once the user has passed the biometric prompt.
 */
public interface BiometricsCallback {
    void onAuthenticated();
}
