/*
 * Completes BiometricFormHandler's first stage when onAuthenticated is called. It fills the
 * handler's stage one submitter with the form detected earlier, executes it through the runner
 * that delivered that result, and then updates the handler's flags.
 */
package d.a.a.a.login;

import app.web.shell.core.biometrics.BiometricsCallback;

import kotlin.jvm.internal.Intrinsics;

import webforms.client.script.core.login.api.FormSubmitter;
import app.js.ScriptExecutor;

import java.util.Objects;

public final class StageOneSubmitTask implements BiometricsCallback {
    public final String form;
    public final BiometricFormHandler.ResultCallback callback;
    public final ScriptExecutor runner;

    public StageOneSubmitTask(String form, BiometricFormHandler.ResultCallback callback, ScriptExecutor runner) {
        this.form = form;
        this.callback = callback;
        this.runner = runner;
    }

    @Override
    public void onAuthenticated() {
        FormSubmitter submitter = this.callback.handler.stageOneFormSubmitter;
        String detectedForm = this.form;
        Objects.requireNonNull(submitter);
        Intrinsics.checkNotNullParameter(detectedForm, "<set-?>");
        submitter.form = detectedForm;
        this.runner.execute(this.callback.handler.stageOneFormSubmitter);
        BiometricFormHandler biometricFormHandler = this.callback.handler;
        biometricFormHandler.stageOneSubmitted = true;
        // Clearing submitting lets shouldRun return true again so the stage two script can run;
        // with no stage two script, finished keeps shouldRun false instead.
        biometricFormHandler.submitting = false;
        if (biometricFormHandler.stageTwoScript == null) {
            biometricFormHandler.finished = true;
        }
    }
}
