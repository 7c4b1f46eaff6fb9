package app.js;

import com.mivario.mobile.framework.js.injections.JsInjection;

/**
 * Runs an injection's script in a page and hands the result to the injection's handler, together
 * with this executor.
 */
public interface ScriptExecutor {
    void execute(JsInjection injection);
}
