/*
 * Builds the platform's biometric prompt, titled with the app's name, and starts it at once. Every
 * callback of the prompt runs on the context's main executor, so onAuthenticated comes on the main
 * thread.
 */
package app.web.shell.core.biometrics;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.rodanandfields.com.rf.pulse.R;

import java.util.concurrent.Executor;

/**
 * Shows the platform's biometric prompt. Only a successful authentication reaches the callback;
 * a failed or cancelled prompt calls nothing.
 */
public final class BiometricsManager {
    public final Context context;

    public BiometricsManager(Context context) {
        this.context = context;
    }

    public final void authenticate(BiometricsCallback callback) {
        Executor executor = this.context.getMainExecutor();
        // The cancel button's listener is empty, so pressing it closes the prompt and nothing
        // more.
        BiometricPrompt prompt = new BiometricPrompt.Builder(this.context)
                .setTitle(this.context.getString(R.string.app_name))
                .setNegativeButton(this.context.getString(android.R.string.cancel), executor, (dialog, which) -> {
                })
                .build();
        // The cancellation signal is made here and not kept, so no code can cancel the prompt
        // after it starts.
        prompt.authenticate(new CancellationSignal(), executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticated();
            }
        });
    }
}
