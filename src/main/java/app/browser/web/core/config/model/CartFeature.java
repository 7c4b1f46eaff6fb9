package app.browser.web.core.config.model;

/** Shows the cart count; show0 also shows a count of zero. */
public final class CartFeature extends SectionFeature {
    public final boolean show0;

    public CartFeature(boolean show0) {
        this.show0 = show0;
    }
}
