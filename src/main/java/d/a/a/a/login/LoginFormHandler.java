/*
 * Runs a biometric-gated auto-login once per page, then optionally a second stage. shouldRun
 * resets every flag on Start, records the page load and whether credentials are saved on End, and
 * allows the script only on Continuous events after that. The callback starts authentication with
 * StageTwoSubmitTask on the first detected form. That task submits stage one and clears
 * submitting, and a form detected later goes to the stage two submitter and sets finished.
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

public final class LoginFormHandler implements FormScript {
    public final String stageOneScript;
    public final String stageTwoScript;
    public final FormSubmitter stageOneFormSubmitter;
    public final FormSubmitter stageTwoFormSubmitter;
    public final LoginInfoRepository loginInfoRepository;
    public final BiometricsManager biometricsManager;
    public final boolean forceRun;
    public boolean pageLoaded;
    public boolean submitting;
    public boolean formDetected;
    public boolean stageOneSubmitted;
    public boolean finished;
    /**
     * Read from the repository only at End, so credentials saved later on the page take effect
     * from the next page's End.
     */
    public boolean hasCredentials;

    public LoginFormHandler(String stageOneScript, String stageTwoScript, FormSubmitter stageOneFormSubmitter, FormSubmitter stageTwoFormSubmitter, LoginInfoRepository loginInfoRepository, BiometricsManager biometricsManager, boolean forceRun) {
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
        public final LoginFormHandler handler;

        ResultCallback(LoginFormHandler handler) {
            super(2);
            this.handler = handler;
        }

        @Override
        public Unit invoke(String result, ScriptExecutor runner) {
            Intrinsics.checkNotNullParameter(result, "result");
            Intrinsics.checkNotNullParameter(runner, "runner");
            // Unlike BiometricFormHandler, a "null" result is simply ignored, so the script keeps
            // running on later Continuous events until a form appears.
            String form = ScriptResults.normalize(result);
            if (!Intrinsics.areEqual(form, "null")) {
                LoginFormHandler loginFormHandler = this.handler;
                if (!loginFormHandler.formDetected) {
                    loginFormHandler.submitting = true;
                    loginFormHandler.formDetected = true;
                    // The first detected form is submitted only after biometric authentication.
                    loginFormHandler.biometricsManager.authenticate(new StageTwoSubmitTask(form, this, runner));
                } else if (loginFormHandler.stageOneSubmitted) {
                    // A form reported while authentication is pending, with formDetected set but
                    // stage one not yet submitted, is dropped.
                    FormSubmitter submitter = loginFormHandler.stageTwoFormSubmitter;
                    // Throws a NullPointerException if a stage two script exists but no stage two
                    // submitter was given.
                    Intrinsics.checkNotNull(submitter);
                    Intrinsics.checkNotNullParameter(form, "<set-?>");
                    submitter.form = form;
                    runner.execute(this.handler.stageTwoFormSubmitter);
                    this.handler.finished = true;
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
        if (type == FormScript.EventType.Start) {
            this.pageLoaded = false;
            // Clearing submitting on Start lets the new page run even if an earlier authentication
            // never reached onAuthenticated.
            this.submitting = false;
            this.formDetected = false;
            this.stageOneSubmitted = false;
            this.finished = false;
            this.hasCredentials = false;
        }
        if (type == FormScript.EventType.End) {
            this.pageLoaded = true;
            this.hasCredentials = this.loginInfoRepository.hasSavedCredentials();
        }
        // Start and End always return false because only Continuous passes; e.g. Start, End,
        // Continuous give false, false, then true when credentials exist and nothing is pending.
        return this.pageLoaded && !this.submitting && !this.finished && (!this.loginInfoRepository.getWasLoggedInLastTime() || this.forceRun) && this.hasCredentials && type == FormScript.EventType.Continuous;
    }

    @Override
    public String getScript() {
        // After stage one, the stage two script is used if one was given; with none, finished
        // stops further runs.
        return (!this.stageOneSubmitted || this.stageTwoScript == null) ? this.stageOneScript : this.stageTwoScript;
    }
}
