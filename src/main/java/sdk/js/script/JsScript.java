package sdk.js.script;

import app.js.ScriptExecutor;

import com.mivario.mobile.framework.js.injections.JsInjection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* A script that a section runs, with the callback that gets its result. */
public class JsScript extends JsInjection {
    public JsScript(String source, Function2<String, ScriptExecutor, Unit> callback) {
        super(source, callback);
    }

    public String source() {
        return getScript();
    }

    /* Hands a result of the script, with the executor that ran it, to the script's callback. */
    public static final class JsResultHandler extends JsInjection.ResultHandler {
        public JsResultHandler(JsScript script) {
            super(script);
        }
    }
}
