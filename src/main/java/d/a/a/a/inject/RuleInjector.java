/*
 * Turns an AppConfig into response modifiers registered on interceptor chains. Each section's
 * chain is found in the registry by its position in appConfig.sections, and a forced-login section
 * uses chain -1. addStyleRules registers one ScriptRule per section that carries the section's
 * joined CSS rules. addScriptRules registers one StyleHideRule per unconditional selector to
 * remove. Both modifier kinds act only on requests that isStylesheetRequest accepts, and both
 * append text to the response body.
 */
package d.a.a.a.inject;

import android.webkit.WebResourceRequest;

import app.browser.web.core.config.model.AppConfig;
import app.browser.web.core.config.model.ForceLoginConfig;
import app.browser.web.core.config.model.LoginConfig;
import app.browser.web.core.config.model.SectionConfig;
import app.browser.web.core.config.model.SelectorToRemove;
import app.web.shell.core.inject.interceptor.ModifyingInterceptor;
import app.repository.InterceptorChain;
import app.repository.InterceptorRegistry;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.regex.Pattern;

public final class RuleInjector implements ContentInjector {
    /**
     * Source of the chains; getOrCreateChain is called with a section index, or with -1 for the
     * login section.
     */
    public final InterceptorRegistry registry;

    public RuleInjector(InterceptorRegistry interceptorRegistry) {
        Intrinsics.checkNotNullParameter(interceptorRegistry, "interceptorLibrary");
        this.registry = interceptorRegistry;
    }

    // Only requests whose Accept header mentions css are modified.
    public static final boolean isStylesheetRequest(RuleInjector ruleInjector, WebResourceRequest request) {
        Objects.requireNonNull(ruleInjector);
        // The header is looked up under the key "Accept" as written, and a missing header leaves
        // the request unmodified.
        String accept = request.getRequestHeaders().get("Accept");
        if (accept == null) {
            return false;
        }
        Intrinsics.checkNotNullParameter("css", "pattern");
        Pattern compile = Pattern.compile("css");
        Intrinsics.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");
        Intrinsics.checkNotNullParameter(compile, "nativePattern");
        Intrinsics.checkNotNullParameter(accept, "input");
        return compile.matcher(accept).find();
    }

    /**
     * Each section gets exactly one interceptor, even when it has no rules; an empty cssRules list
     * joins to an empty string, so that interceptor appends only a newline.
     */
    @Override
    public void addStyleRules(AppConfig appConfig) {
        Intrinsics.checkNotNullParameter(appConfig, "config");
        int index = 0;
        for (SectionConfig section : appConfig.sections) {
            int nextIndex = index + 1;
            // The index counts sections from 0; the else branch runs only after the int wraps past
            // Integer.MAX_VALUE, and it throws instead of using a negative chain index.
            if (index >= 0) {
                // Joins with single spaces and no length limit, e.g. rules (".a", "color:red") and
                // (".b", "margin:0") give ".a {color:red} .b {margin:0}".
                String rules = CollectionsKt.joinToString(section.injection.cssRules, " ", "", "", -1, "...", ScriptRuleFormatter.INSTANCE);
                InterceptorChain chain = this.registry.getOrCreateChain(index);
                chain.addInterceptor(new ModifyingInterceptor(new ScriptRule(this, rules)));
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        LoginConfig loginConfig = appConfig.login;
        if (loginConfig instanceof ForceLoginConfig) {
            String loginRules = CollectionsKt.joinToString(((ForceLoginConfig) loginConfig).section.injection.cssRules, " ", "", "", -1, "...", StyleRuleFormatter.INSTANCE);
            // Chain -1 keeps forced-login rules apart from the section chains, which start at 0.
            InterceptorChain loginChain = this.registry.getOrCreateChain(-1);
            loginChain.addInterceptor(new ModifyingInterceptor(new ScriptRule(this, loginRules)));
        }
    }

    /**
     * Only selectorsToRemove are used here, and cssRules are left to addStyleRules. Each
     * qualifying selector gets its own interceptor, so a section with three plain selectors adds
     * three to its chain.
     */
    @Override
    public void addScriptRules(AppConfig appConfig) {
        Intrinsics.checkNotNullParameter(appConfig, "config");
        int index = 0;
        for (SectionConfig section : appConfig.sections) {
            int nextIndex = index + 1;
            if (index >= 0) {
                for (SelectorToRemove selectorToRemove : section.injection.selectorsToRemove) {
                    // Only selectors with neither condition (sub-selector or innerHTML) are hidden
                    // here. Selectors with a condition are skipped.
                    if (selectorToRemove.condition.length() == 0) {
                        if (selectorToRemove.innerHtmlCondition.length() == 0) {
                            InterceptorChain chain = this.registry.getOrCreateChain(index);
                            chain.addInterceptor(new ModifyingInterceptor(new StyleHideRule(this, selectorToRemove.selector)));
                        }
                    }
                }
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        LoginConfig loginConfig = appConfig.login;
        if (loginConfig instanceof ForceLoginConfig) {
            for (SelectorToRemove loginSelector : ((ForceLoginConfig) loginConfig).section.injection.selectorsToRemove) {
                if (loginSelector.condition.length() == 0) {
                    if (loginSelector.innerHtmlCondition.length() == 0) {
                        // Same filter as for sections, but every qualifying login selector goes to
                        // chain -1.
                        InterceptorChain loginChain = this.registry.getOrCreateChain(-1);
                        loginChain.addInterceptor(new ModifyingInterceptor(new StyleHideRule(this, loginSelector.selector)));
                    }
                }
            }
        }
    }
}
