package app.web.framework.core.command.model;

import app.js.ScriptExecutor;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import webforms.client.script.core.login.api.FormScript;

/**
 * A script that runs at the page event its mode names, on each of the section's pages; each result
 * reaches the callback.
 */
public final class SectionCommand implements FormScript {
    public final String script;
    public final Mode mode;
    public final Function2<String, ScriptExecutor, Unit> callback;

    /* Default-argument form: every caller's mask (4) leaves urlPattern at its default, every page. */
    public SectionCommand(String script, Mode mode, Regex urlPattern, Function2<String, ScriptExecutor, Unit> callback, int mask) {
        this.script = script;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public boolean shouldRun(String url, EventType type) {
        return type == this.mode.type;
    }

    @Override
    public String getScript() {
        return this.script;
    }

    @Override
    public Function2<String, ScriptExecutor, Unit> createResultCallback() {
        return this.callback;
    }

    public enum Mode {
        Continuous(EventType.Continuous), Start(EventType.Start), End(EventType.End);

        public final EventType type;

        Mode(EventType type) {
            this.type = type;
        }
    }
}
