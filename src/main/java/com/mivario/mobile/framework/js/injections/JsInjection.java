package com.mivario.mobile.framework.js.injections;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/* A script to run in a page, with the handler that gets its result. */
public class JsInjection {
    private final String script;
    private final Function2<String, ScriptExecutor, Unit> resultHandler;

    public JsInjection(String script, Function2<String, ScriptExecutor, Unit> resultHandler) {
        this.script = script;
        this.resultHandler = resultHandler;
    }

    public String getScript() {
        return this.script;
    }

    public Function2<String, ScriptExecutor, Unit> getResultHandler() {
        return this.resultHandler;
    }

    /* Hands a script result, with the executor that ran the script, to the injection's handler. */
    public static class ResultHandler extends Lambda<Unit> implements Function2<String, ScriptExecutor, Unit> {
        public final JsInjection injection;

        public ResultHandler(JsInjection injection) {
            super(2);
            this.injection = injection;
        }

        @Override
        public Unit invoke(String result, ScriptExecutor executor) {
            return this.injection.getResultHandler().invoke(result, executor);
        }
    }
}
