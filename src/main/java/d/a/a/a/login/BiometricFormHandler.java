/*
 * Drives an auto-login that submits a detected form only after biometric authentication, then
 * optionally submits a second form. The caller asks shouldRun, runs getScript and passes the
 * result to the callback from createResultCallback. That callback and StageOneSubmitTask move the
 * handler from detection to stage one submitted to finished by setting its public flags. Nothing
 * in this file or in StageOneSubmitTask clears formDetected, finished or noFormFound, so each
 * instance starts authentication at most once.
 */
package d.a.a.a.login;

import app.web.shell.core.ScriptResults;
import app.web.shell.core.biometrics.BiometricsManager;
import app.repository.login.LoginInfoRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import webforms.client.script.core.login.api.FormScript;
import webforms.client.script.core.login.api.FormSubmitter;
import app.js.ScriptExecutor;

public final class BiometricFormHandler implements FormScript {
    public final String stageOneScript;
    public final String stageTwoScript;
    public final FormSubmitter stageOneFormSubmitter;
    public final FormSubmitter stageTwoFormSubmitter;
    public final LoginInfoRepository loginInfoRepository;
    public final BiometricsManager biometricsManager;
    public final boolean forceRun;
    /**
     * True from form detection until StageOneSubmitTask.onAuthenticated runs; while it is set,
     * shouldRun returns false, so the script is not rerun while authentication is pending.
     */
    public boolean submitting;
    public boolean formDetected;
    public boolean stageOneSubmitted;
    public boolean finished;
    /**
     * Set when the first result has no form, after which shouldRun returns false for good.
     */
    public boolean noFormFound;

    public BiometricFormHandler(String stageOneScript, String stageTwoScript, FormSubmitter stageOneFormSubmitter, FormSubmitter stageTwoFormSubmitter, LoginInfoRepository loginInfoRepository, BiometricsManager biometricsManager, boolean forceRun) {
        Intrinsics.checkNotNullParameter(stageOneScript, "stageOneScript");
        Intrinsics.checkNotNullParameter(stageOneFormSubmitter, "stageOneFormSubmitter");
        Intrinsics.checkNotNullParameter(loginInfoRepository, "loginInfoRpository");
        Intrinsics.checkNotNullParameter(biometricsManager, "biometricsManager");
        this.stageOneScript = stageOneScript;
        this.stageTwoScript = stageTwoScript;
        this.stageOneFormSubmitter = stageOneFormSubmitter;
        this.stageTwoFormSubmitter = stageTwoFormSubmitter;
        this.loginInfoRepository = loginInfoRepository;
        this.biometricsManager = biometricsManager;
        this.forceRun = forceRun;
    }

    public static final class ResultCallback extends Lambda<Unit> implements Function2<String, ScriptExecutor, Unit> {
        public final BiometricFormHandler handler;

        ResultCallback(BiometricFormHandler handler) {
            super(2);
            this.handler = handler;
        }

        @Override
        public Unit invoke(String result, ScriptExecutor runner) {
            Intrinsics.checkNotNullParameter(result, "result");
            Intrinsics.checkNotNullParameter(runner, "runner");
            String form = ScriptResults.normalize(result);
            // A normalized result equal to "null" is treated as no form.
            if (!Intrinsics.areEqual(form, "null")) {
                BiometricFormHandler biometricFormHandler = this.handler;
                if (!biometricFormHandler.formDetected) {
                    biometricFormHandler.submitting = true;
                    biometricFormHandler.formDetected = true;
                    // The first detected form is submitted only after biometric authentication.
                    biometricFormHandler.biometricsManager.authenticate(new StageOneSubmitTask(form, this, runner));
                } else if (biometricFormHandler.stageOneSubmitted) {
                    // Reached only after stage one is submitted; a form reported while
                    // authentication is still pending matches neither branch and is dropped.
                    FormSubmitter submitter = biometricFormHandler.stageTwoFormSubmitter;
                    // Reaching this with a stage two script but no stage two submitter throws a
                    // NullPointerException.
                    Intrinsics.checkNotNull(submitter);
                    Intrinsics.checkNotNullParameter(form, "<set-?>");
                    submitter.form = form;
                    runner.execute(this.handler.stageTwoFormSubmitter);
                    this.handler.finished = true;
                }
            } else {
                BiometricFormHandler biometricFormHandler = this.handler;
                if (!biometricFormHandler.formDetected) {
                    // A "null" result after a form was detected is ignored, e.g. when the stage
                    // two script finds nothing.
                    biometricFormHandler.noFormFound = true;
                }
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public Function2<String, ScriptExecutor, Unit> createResultCallback() {
        return new ResultCallback(this);
    }

    @Override
    public boolean shouldRun(String url, FormScript.EventType type) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(type, "type");
        if (this.noFormFound) {
            return false;
        }
        // Runs only when idle and unfinished, with saved credentials, and either not logged in
        // last time or forceRun set; the event type and url are not consulted.
        return !(this.submitting || this.finished || (this.loginInfoRepository.getWasLoggedInLastTime() && !this.forceRun) || !this.loginInfoRepository.hasSavedCredentials());
    }

    @Override
    public String getScript() {
        // The stage two script is used after stage one only if one was given; without it
        // StageOneSubmitTask also sets finished, so the stage one script is not rerun.
        return (!this.stageOneSubmitted || this.stageTwoScript == null) ? this.stageOneScript : this.stageTwoScript;
    }
}
