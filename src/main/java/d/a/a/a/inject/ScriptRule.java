/*
 * Modifier that appends a fixed block of CSS text to stylesheet responses, with matching delegated
 * to RuleInjector.isStylesheetRequest.
 */
package d.a.a.a.inject;

import android.webkit.WebResourceRequest;

import app.web.shell.core.inject.interceptor.ModifyingInterceptor;

import kotlin.jvm.internal.Intrinsics;

public final class ScriptRule implements ModifyingInterceptor.Modifier {
    public final RuleInjector injector;
    public final String rules;

    public ScriptRule(RuleInjector ruleInjector, String rules) {
        this.injector = ruleInjector;
        this.rules = rules;
    }

    @Override
    public boolean matches(WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        return RuleInjector.isStylesheetRequest(this.injector, request);
    }

    @Override
    public String modify(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        // For input "body{}" and rules ".a {x:y}" the result is "body{}\n.a {x:y}", so the added
        // rules follow the original ones.
        return input + "\n" + this.rules;
    }
}
