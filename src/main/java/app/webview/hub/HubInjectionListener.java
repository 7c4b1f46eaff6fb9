package app.webview.hub;

import com.mivario.mobile.framework.js.injections.JsInjection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Runs each injection that the injector hands on through the hub's host. */
public final class HubInjectionListener extends Lambda<Unit> implements Function1<JsInjection, Unit> {
    public final InjectionHub hub;

    public HubInjectionListener(InjectionHub hub) {
        super(1);
        this.hub = hub;
    }

    @Override
    public Unit invoke(JsInjection injection) {
        this.hub.host.execute(injection);
        return Unit.INSTANCE;
    }
}
