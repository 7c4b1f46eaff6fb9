package app.main.js.call;

import com.mivario.mobile.framework.js.injections.JsInjection;

import app.js.ScriptExecutor;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* A script that a section runs once, at once, handing its result to the handler. */
public final class JsCall extends JsInjection {
    public JsCall(String script, Function2<String, ScriptExecutor, Unit> resultHandler) {
        super(script, resultHandler);
    }
}
