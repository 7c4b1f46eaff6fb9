package app.webview.clients;

import android.webkit.ValueCallback;

import app.js.ScriptExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* Hands a script's result, with the executor that ran the script, to a result handler. */
public final class ScriptResultCallback<T> implements ValueCallback<T> {
    public final ScriptExecutor executor;
    public final Function2<? super T, ? super ScriptExecutor, Unit> resultHandler;

    public ScriptResultCallback(ScriptExecutor executor, Function2<? super T, ? super ScriptExecutor, Unit> resultHandler) {
        this.executor = executor;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onReceiveValue(T value) {
        this.resultHandler.invoke(value, this.executor);
    }
}
