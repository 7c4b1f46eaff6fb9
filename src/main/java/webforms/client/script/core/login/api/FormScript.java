package webforms.client.script.core.login.api;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A script rule: decides for each page event whether its script runs, and makes the handler that
 * gets the script's result.
 */
public interface FormScript {
    enum EventType { Continuous, Start, End }

    boolean shouldRun(String url, EventType type);

    String getScript();

    Function2<String, ScriptExecutor, Unit> createResultCallback();
}
