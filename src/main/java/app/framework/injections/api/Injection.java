package app.framework.injections.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* A script for a browser's page, with the callback that gets its result and the browser. */
public class Injection {
    private final String script;
    private final Function2<String, FragmentWebViewIJSAPI, Unit> callback;

    public Injection(String script, Function2<String, FragmentWebViewIJSAPI, Unit> callback) {
        this.script = script;
        this.callback = callback;
    }

    public final String getScript() {
        return this.script;
    }

    public final Function2<String, FragmentWebViewIJSAPI, Unit> getCallback() {
        return this.callback;
    }
}
