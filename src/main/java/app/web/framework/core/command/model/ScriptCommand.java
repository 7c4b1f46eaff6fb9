package app.web.framework.core.command.model;

import android.os.SystemClock;

import app.js.ScriptExecutor;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import webforms.client.script.core.login.api.FormScript;

/**
 * A script that runs on each progress of the section's pages whose URL matches (every page when
 * urlPattern is null), at most once per interval in ms; each result reaches the callback.
 */
public final class ScriptCommand implements FormScript {
    public final String script;
    public final Regex urlPattern;
    public final Function2<String, ScriptExecutor, Unit> callback;
    public final long interval;
    private long lastRun = Long.MIN_VALUE / 2;

    public ScriptCommand(String script, Regex urlPattern, Function2<String, ScriptExecutor, Unit> callback, long interval) {
        this.script = script;
        this.urlPattern = urlPattern;
        this.callback = callback;
        this.interval = interval;
    }

    /* Default-argument form: mask bit 2 leaves urlPattern null, bit 8 sets the interval to 0. */
    public ScriptCommand(String script, Regex urlPattern, Function2<String, ScriptExecutor, Unit> callback, long interval, int mask) {
        this(script, (mask & 2) != 0 ? null : urlPattern, callback, (mask & 8) != 0 ? 0L : interval);
    }

    @Override
    public boolean shouldRun(String url, EventType type) {
        long now = SystemClock.uptimeMillis();
        if (type != EventType.Continuous || (this.urlPattern != null && !this.urlPattern.containsMatchIn(url)) || now - this.lastRun < this.interval) {
            return false;
        }
        this.lastRun = now;
        return true;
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
