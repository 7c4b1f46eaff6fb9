/*
 * Carries the same script and callback as Injection. FragmentWebViewIJSAPI.evaluateInjection
 * accepts only this subtype.
 */
package app.framework.injections.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* An injection evaluated on its own. */
public final class SingleInjection extends Injection {
    public SingleInjection(String script, Function2<String, FragmentWebViewIJSAPI, Unit> callback) {
        super(script, callback);
    }
}
