package app.web.framework.core.command.model;

import app.js.ScriptExecutor;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import webforms.client.script.core.login.api.FormScript;

/**
 * A script that runs at the page event its mode names, on the section's pages whose URL matches
 * (every page when urlPattern is null); each result reaches the callback.
 */
public final class SectionCommand implements FormScript {
    public final String script;
    public final Mode mode;
    public final Regex urlPattern;
    public final Function2<String, ScriptExecutor, Unit> callback;

    public SectionCommand(String script, Mode mode, Regex urlPattern, Function2<String, ScriptExecutor, Unit> callback) {
        this.script = script;
        this.mode = mode;
        this.urlPattern = urlPattern;
        this.callback = callback;
    }

    /* Default-argument form: mask bit 4 leaves urlPattern null. */
    public SectionCommand(String script, Mode mode, Regex urlPattern, Function2<String, ScriptExecutor, Unit> callback, int mask) {
        this(script, mode, (mask & 4) != 0 ? null : urlPattern, callback);
    }

    @Override
    public boolean shouldRun(String url, EventType type) {
        return type == this.mode.type && (this.urlPattern == null || this.urlPattern.containsMatchIn(url));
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
