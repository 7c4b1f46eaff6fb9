/*
 * Completes LoginFormHandler's authenticated step: onAuthenticated fills the handler's stage one
 * submitter with the form saved at detection time and executes it through the runner from that
 * result.
 */
package d.a.a.a.login;

import app.web.shell.core.biometrics.BiometricsCallback;

import kotlin.jvm.internal.Intrinsics;

import webforms.client.script.core.login.api.FormSubmitter;
import app.js.ScriptExecutor;

import java.util.Objects;

public final class StageTwoSubmitTask implements BiometricsCallback {
    public final String form;
    public final LoginFormHandler.ResultCallback callback;
    public final ScriptExecutor runner;

    public StageTwoSubmitTask(String form, LoginFormHandler.ResultCallback callback, ScriptExecutor runner) {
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
        LoginFormHandler loginFormHandler = this.callback.handler;
        loginFormHandler.stageOneSubmitted = true;
        // Clearing submitting reopens shouldRun for Continuous events, which then run the stage
        // two script; with none, finished is set and no more runs happen on this page.
        loginFormHandler.submitting = false;
        if (loginFormHandler.stageTwoScript == null) {
            loginFormHandler.finished = true;
        }
    }
}
