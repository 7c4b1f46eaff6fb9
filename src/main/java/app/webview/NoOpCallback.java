/*
 * A two-argument callback that casts its arguments to a String and a ScriptExecutor, checks that
 * both are non-null and returns Unit; INSTANCE is one shared copy for callers that need no action.
 */
package app.webview;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function2 {

    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(2);
    }

    @Override public Object invoke(Object first, Object second) {
        Intrinsics.checkNotNullParameter((String) first, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter((ScriptExecutor) second, "<anonymous parameter 1>");
        return Unit.INSTANCE;
    }
}
