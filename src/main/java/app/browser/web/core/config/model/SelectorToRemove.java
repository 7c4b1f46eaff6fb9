package app.browser.web.core.config.model;

/** A selector to hide. condition (sub-selector) and innerHtmlCondition are empty when not given. */
public final class SelectorToRemove {
    public final String label;
    public final String selector;
    public final String condition;
    public final String innerHtmlCondition;

    public SelectorToRemove(String label, String selector, String condition, String innerHtmlCondition) {
        this.label = label;
        this.selector = selector;
        this.condition = condition;
        this.innerHtmlCondition = innerHtmlCondition;
    }
}
