/*
 * Immutable set of per-section page changes; the three lists are stored as given, so their order
 * is whatever the parser built.
 */
package app.browser.web.core.config.model;

import java.util.List;

/** What is changed in a section's pages: CSS rules, hidden selectors and scripts. */
public final class WebContentConfig {
    /**
     * shoppingCartCounterSelector is a single selector string, kept separate from the three lists.
     */
    public final String shoppingCartCounterSelector;
    public final List<SelectorToRemove> selectorsToRemove;
    public final List<CssRule> cssRules;
    public final List<ScriptInjection> scripts;

    public WebContentConfig(String shoppingCartCounterSelector, List<SelectorToRemove> selectorsToRemove, List<CssRule> cssRules, List<ScriptInjection> scripts) {
        this.shoppingCartCounterSelector = shoppingCartCounterSelector;
        this.selectorsToRemove = selectorsToRemove;
        this.cssRules = cssRules;
        this.scripts = scripts;
    }
}
