/*
 * Fills a detected form once per page using a FormPresetter. shouldRun clears presetDone on Start
 * and then allows runs until the work is done. The callback copies the first non-"null" result
 * into the presetter's form and executes it through the runner.
 */
package d.a.a.a.login;

import app.web.shell.core.ScriptResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import webforms.client.script.core.login.api.FormPresetter;
import webforms.client.script.core.login.api.FormScript;
import app.js.ScriptExecutor;

import java.util.Objects;

public final class PresetFormHandler implements FormScript {
    public final FormPresetter formPresetter;
    public final String script;
    /**
     * True once this page's form has been handed to the presetter; cleared only by a Start event.
     */
    public boolean presetDone;

    public PresetFormHandler(String script, FormPresetter formPresetter) {
        Intrinsics.checkNotNullParameter(script, "script");
        Intrinsics.checkNotNullParameter(formPresetter, "formPresetter");
        this.formPresetter = formPresetter;
        this.script = script;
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
                // A "null" result leaves presetDone false, so the script runs again on the next
                // event.
                if (!Intrinsics.areEqual(form, "null")) {
                    PresetFormHandler presetFormHandler = PresetFormHandler.this;
                    if (!presetFormHandler.presetDone) {
                        // Set before execute, so even if execute throws, the preset is not retried
                        // on this page.
                        presetFormHandler.presetDone = true;
                        FormPresetter presetter = presetFormHandler.formPresetter;
                        Objects.requireNonNull(presetter);
                        Intrinsics.checkNotNullParameter(form, "<set-?>");
                        presetter.form = form;
                        runner.execute(PresetFormHandler.this.formPresetter);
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
        if (type == FormScript.EventType.Start) {
            this.presetDone = false;
        }
        // Start itself returns true after the reset, so the script also runs on the Start event;
        // e.g. Start, a result with a form, then End give true, then false.
        return !this.presetDone;
    }

    @Override
    public String getScript() {
        return this.script;
    }
}
