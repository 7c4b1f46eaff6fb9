/*
 * Formats one CssRule as "selector {declarations}", e.g. ".a" and "color:red" give ".a
 * {color:red}"; INSTANCE is passed to joinToString for section rules.
 */
package d.a.a.a.inject;

import app.browser.web.core.config.model.CssRule;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScriptRuleFormatter extends Lambda<CharSequence> implements Function1<CssRule, CharSequence> {
    public static final ScriptRuleFormatter INSTANCE = new ScriptRuleFormatter();

    public ScriptRuleFormatter() {
        // Arity 1, matching Function1.
        super(1);
    }

    @Override
    public CharSequence invoke(CssRule rule) {
        Intrinsics.checkNotNullParameter(rule, "it");
        return rule.selector + " {" + rule.declarations + '}';
    }
}
