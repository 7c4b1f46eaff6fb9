/*
 * Runs a script on every event and executes a FormListener whenever the script reports a form. The
 * handler keeps no state, so the listener is executed once per result with a form, however often
 * the same form is seen.
 */
package d.a.a.a.login;

import app.web.shell.core.ScriptResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import webforms.client.script.core.login.api.FormListener;
import webforms.client.script.core.login.api.FormScript;
import app.js.ScriptExecutor;

import java.util.Objects;

public final class ScriptFormHandler implements FormScript {
    /**
     * Script run on every event; its result decides whether formListener executes.
     */
    public final String script;
    public final FormListener formListener;

    public ScriptFormHandler(String script, FormListener formListener) {
        Intrinsics.checkNotNullParameter(script, "script");
        Intrinsics.checkNotNullParameter(formListener, "formListener");
        this.script = script;
        this.formListener = formListener;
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
                // The literal "null" after normalization means no form was found, and nothing is
                // executed.
                if (!Intrinsics.areEqual(form, "null")) {
                    Objects.requireNonNull(ScriptFormHandler.this.formListener);
                    Intrinsics.checkNotNullParameter(form, "<set-?>");
                    runner.execute(ScriptFormHandler.this.formListener);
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
        // Always true, for every url and event type, so the script runs on each event the caller
        // reports.
        return true;
    }

    @Override
    public String getScript() {
        return this.script;
    }
}
