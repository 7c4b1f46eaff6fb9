/*
 * Modifier that hides the elements matching one selector by appending a display-none rule to each
 * response that RuleInjector.isStylesheetRequest accepts.
 */
package d.a.a.a.inject;

import android.webkit.WebResourceRequest;

import app.web.shell.core.inject.interceptor.ModifyingInterceptor;

import kotlin.jvm.internal.Intrinsics;

public final class StyleHideRule implements ModifyingInterceptor.Modifier {
    public final RuleInjector injector;
    public final String selector;

    public StyleHideRule(RuleInjector ruleInjector, String selector) {
        this.injector = ruleInjector;
        this.selector = selector;
    }

    @Override
    public boolean matches(WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        return RuleInjector.isStylesheetRequest(this.injector, request);
    }

    @Override
    public String modify(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        StringBuilder sb = new StringBuilder();
        sb.append(input);
        sb.append('\n');
        sb.append(this.selector);
        // For selector ".ad" the text grows by "\n.ad { display: none !important; }"; !important
        // lets it override normal declarations for those elements regardless of specificity or
        // order.
        sb.append(" { display: none !important; }");
        return sb.toString();
    }
}
