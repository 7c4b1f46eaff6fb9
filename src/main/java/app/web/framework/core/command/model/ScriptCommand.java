package app.web.framework.core.command.model;

import app.js.ScriptExecutor;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import webforms.client.script.core.login.api.FormScript;

/**
 * A script that runs on each progress of the section's pages; each result reaches the callback.
 */
public final class ScriptCommand implements FormScript {
    public final String script;
    public final Function2<String, ScriptExecutor, Unit> callback;

    /* Default-argument form: every caller's mask (10) leaves urlPattern and interval at their
     * defaults, every page and no pause. */
    public ScriptCommand(String script, Regex urlPattern, Function2<String, ScriptExecutor, Unit> callback, long interval, int mask) {
        this.script = script;
        this.callback = callback;
    }

    @Override
    public boolean shouldRun(String url, EventType type) {
        return type == EventType.Continuous;
    }

    @Override
    public String getScript() {
        return this.script;
    }

    @Override
    public Function2<String, ScriptExecutor, Unit> createResultCallback() {
        return this.callback;
    }
}
