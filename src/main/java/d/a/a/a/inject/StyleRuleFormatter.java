/*
 * Formats one CssRule as "selector {declarations}", giving the same output as ScriptRuleFormatter;
 * RuleInjector uses this INSTANCE only for the forced-login section's rules.
 */
package d.a.a.a.inject;

import app.browser.web.core.config.model.CssRule;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StyleRuleFormatter extends Lambda<CharSequence> implements Function1<CssRule, CharSequence> {
    public static final StyleRuleFormatter INSTANCE = new StyleRuleFormatter();

    public StyleRuleFormatter() {
        // Arity 1, matching Function1.
        super(1);
    }

    @Override
    public CharSequence invoke(CssRule rule) {
        Intrinsics.checkNotNullParameter(rule, "it");
        return rule.selector + " {" + rule.declarations + '}';
    }
}
