package sdk.js.script;

import app.js.ScriptExecutor;

import com.mivario.mobile.framework.js.injections.JsInjection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/* A script that a section runs, with the callback that gets its result. */
public class JsScript extends JsInjection {
    public JsScript(String source, Function2<String, ScriptExecutor, Unit> callback) {
        super(source, callback);
    }

    public String source() {
        return getScript();
    }

    /* Hands a result of the script, with the executor that ran it, to the script's callback. */
    public static final class JsResultHandler extends Lambda<Unit> implements Function2<String, ScriptExecutor, Unit> {
        public final JsScript script;

        public JsResultHandler(JsScript script) {
            super(2);
            this.script = script;
        }

        @Override
        public Unit invoke(String result, ScriptExecutor executor) {
            return this.script.getResultHandler().invoke(result, executor);
        }
    }
}
