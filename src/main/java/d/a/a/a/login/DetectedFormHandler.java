/*
 * Submits a detected form in one or two stages on pages where the user was logged in last time.
 * shouldRun tracks page events: Start clears all state, End marks the page loaded, and Continuous
 * runs the script only after that. getScript picks the stage one or stage two script from
 * stageOneSubmitted. The callback from createResultCallback fills and executes the matching
 * FormSubmitter, and it keeps the stage one form in lastForm so that the same form is not sent to
 * stage two.
 */
package d.a.a.a.login;

import app.web.shell.core.ScriptResults;
import app.repository.login.LoginInfoRepository;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import webforms.client.script.core.login.api.FormScript;
import webforms.client.script.core.login.api.FormSubmitter;
import app.js.ScriptExecutor;

import java.util.Objects;

import timber.log.Timber;

public final class DetectedFormHandler implements FormScript {
    public final String stageOneScript;
    public final String stageTwoScript;
    public final FormSubmitter stageOneFormSubmitter;
    public final FormSubmitter stageTwoFormSubmitter;
    public final LoginInfoRepository loginInfoRepository;
    public boolean stageOneSubmitted;
    public boolean pageLoaded;
    public boolean stageTwoSubmitted;
    /**
     * Form submitted to stage one on this page; empty until then and reset to "" on Start.
     */
    public String lastForm;

    public DetectedFormHandler(String stageOneScript, String stageTwoScript, FormSubmitter stageOneFormSubmitter, FormSubmitter stageTwoFormSubmitter, LoginInfoRepository loginInfoRepository) {
        Intrinsics.checkNotNullParameter(stageOneScript, "stageOneScript");
        Intrinsics.checkNotNullParameter(stageOneFormSubmitter, "stageOneFormSubmitter");
        Intrinsics.checkNotNullParameter(loginInfoRepository, "loginInfoRepository");
        this.stageOneScript = stageOneScript;
        this.stageTwoScript = stageTwoScript;
        this.stageOneFormSubmitter = stageOneFormSubmitter;
        this.stageTwoFormSubmitter = stageTwoFormSubmitter;
        this.loginInfoRepository = loginInfoRepository;
        this.lastForm = "";
    }

    @Override
    public Function2<String, ScriptExecutor, Unit> createResultCallback() {
        final class ResultCallback extends Lambda<Unit> implements Function2<String, ScriptExecutor, Unit> {
            ResultCallback() {
                super(2);
            }

            @Override
            public Unit invoke(String result, ScriptExecutor runner) {
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(runner, "runner");
                String form = ScriptResults.normalize(result);
                Timber.d("Detected form is " + form);
                // A normalized result of "null" means no form, and nothing changes.
                if (!Intrinsics.areEqual(form, "null")) {
                    DetectedFormHandler detectedFormHandler = DetectedFormHandler.this;
                    // A different form after stage one goes to stage two; otherwise only an unsubmitted stage one runs.
                    if (!detectedFormHandler.stageOneSubmitted || detectedFormHandler.stageTwoSubmitted || detectedFormHandler.stageTwoFormSubmitter == null || Intrinsics.areEqual(detectedFormHandler.lastForm, form)) {
                        DetectedFormHandler handler = DetectedFormHandler.this;
                        // Worked case: stage one has submitted form A; a later result of A is
                        // discarded here, while B goes to stage two. Forms that arrive after stage
                        // two, or when there is no stage two submitter, are discarded here too.
                        if (!handler.stageOneSubmitted) {
                            handler.lastForm = form;
                            Timber.d("Detected form was submitted to stage 1");
                            Objects.requireNonNull(DetectedFormHandler.this.stageOneFormSubmitter);
                            Intrinsics.checkNotNullParameter(form, "<set-?>");
                            DetectedFormHandler.this.stageOneFormSubmitter.form = form;
                            runner.execute(DetectedFormHandler.this.stageOneFormSubmitter);
                            // From now on getScript returns the stage two script, and if there is
                            // none, shouldRun blocks further runs.
                            DetectedFormHandler.this.stageOneSubmitted = true;
                        } else {
                            Timber.d("Detected form was discarded");
                        }
                    } else {
                        Timber.d("Detected form was submitted to stage 2");
                        Objects.requireNonNull(DetectedFormHandler.this.stageTwoFormSubmitter);
                        Intrinsics.checkNotNullParameter(form, "<set-?>");
                        DetectedFormHandler.this.stageTwoFormSubmitter.form = form;
                        runner.execute(DetectedFormHandler.this.stageTwoFormSubmitter);
                        // Once set, shouldRun returns false until the next Start.
                        DetectedFormHandler.this.stageTwoSubmitted = true;
                    }
                }
                return Unit.INSTANCE;
            }
        }
        return new ResultCallback();
    }

    @Override
    public boolean shouldRun(String url, FormScript.EventType type) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(type, "type");
        // Start is let through to the reset below, so each new page starts over at stage one.
        if (type != FormScript.EventType.Start && (!this.loginInfoRepository.getWasLoggedInLastTime() || this.stageTwoSubmitted || (this.stageOneSubmitted && this.stageTwoScript == null))) {
            return false;
        }
        // Start resets page state, End marks the page loaded and runs, and Continuous runs only
        // after that.
        if (type != FormScript.EventType.Continuous) {
            if (type != FormScript.EventType.Start) {
                if (type != FormScript.EventType.End) {
                    // Reached only if EventType gains another constant.
                    throw new NoWhenBranchMatchedException();
                }
                this.pageLoaded = true;
                return true;
            }
            this.pageLoaded = false;
            this.stageOneSubmitted = false;
            this.stageTwoSubmitted = false;
            this.lastForm = "";
            // Returns false, so no script runs on Start itself and the first run comes at End.
            return false;
        }
        // True only after an accepted End on this page, so Continuous events before End are
        // skipped.
        return this.pageLoaded;
    }

    @Override
    public String getScript() {
        String script;
        if (this.stageOneSubmitted) {
            Timber.d("Detected form - returning detection script 2");
            script = this.stageTwoScript;
            // shouldRun returns false for every event while stage one is submitted without a stage
            // two script, so this throw is hit only if getScript is called without regard to
            // shouldRun.
            if (script == null) {
                throw new IllegalStateException("Trying to run an absent stage two script");
            }
        } else {
            Timber.d("Detected form - returning detection script 1");
            script = this.stageOneScript;
        }
        return script;
    }
}
