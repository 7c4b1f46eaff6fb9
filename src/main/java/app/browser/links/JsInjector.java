package app.browser.links;

import app.js.InjectionTome;
import com.mivario.mobile.framework.js.injections.JsInjection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import webforms.client.script.core.login.api.FormScript;

/**
 * Asks each rule of the tome whether it runs for a page event, and hands the injection of each
 * rule that does to the listener.
 */
public final class JsInjector {
    public final InjectionTome tome;
    public Function1<? super JsInjection, Unit> listener;

    public JsInjector(InjectionTome tome) {
        Intrinsics.checkNotNullParameter(tome, "tome");
        this.tome = tome;
    }

    public final void inject(String url, FormScript.EventType type) {
        for (FormScript script : this.tome.getScripts()) {
            if (script.shouldRun(url, type)) {
                this.listener.invoke(new JsInjection(script.getScript(), script.createResultCallback()));
            }
        }
    }
}
