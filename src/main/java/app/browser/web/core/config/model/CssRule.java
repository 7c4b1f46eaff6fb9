/*
 * label is a name for the rule; selector and declarations are kept as raw strings and are not
 * validated here.
 */
package app.browser.web.core.config.model;

/** One CSS rule: selector and its declarations. */
public final class CssRule {
    public final String label;
    public final String selector;
    public final String declarations;

    public CssRule(String label, String selector, String declarations) {
        this.label = label;
        this.selector = selector;
        this.declarations = declarations;
    }
}
