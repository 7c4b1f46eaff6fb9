/*
 * Immutable pair of a compiled Kotlin Regex and a LinkTarget, as held in
 * ExternalLinksConfig.customRules.
 */
package app.browser.web.core.config.model;

import kotlin.text.Regex;

/** Links matching check open in target. */
public final class ExternalLinkRule {
    public final Regex check;
    public final LinkTarget target;

    public ExternalLinkRule(Regex check, LinkTarget target) {
        this.check = check;
        this.target = target;
    }
}
