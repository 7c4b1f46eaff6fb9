/*
 * Provides a reusable two-argument callback that takes a script result and its executor, returns
 * Unit and does nothing else.
 */
package com.mivario.mobile.framework.js.injections;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* Result handler that ignores the script result. */
public final class NoOpResultHandler extends Lambda<Unit> implements Function2<String, ScriptExecutor, Unit> {
    public static final NoOpResultHandler instance = new NoOpResultHandler();

    public NoOpResultHandler() {
        super(2);
    }

    @Override
    public Unit invoke(String result, ScriptExecutor executor) {
        // Both arguments are unused, yet a null one still throws a NullPointerException.
        Intrinsics.checkNotNullParameter(result, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(executor, "<anonymous parameter 1>");
        return Unit.INSTANCE;
    }
}
