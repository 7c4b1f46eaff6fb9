/*
 * Holds one shared no-op result handler and exposes it through getEmptyResultHandler, for
 * injections whose script result is not needed.
 */
package com.mivario.mobile.framework.js.injections;

import androidx.annotation.Keep;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class JsInjectionKt {
    @Keep
    private static final Function2<String, ScriptExecutor, Unit> EmptyResultHandler = NoOpResultHandler.instance;

    public static final Function2<String, ScriptExecutor, Unit> getEmptyResultHandler() {
        return EmptyResultHandler;
    }
}
