package app.browser.links;

/* Marks a browser fragment; it adds no members of its own. */
public interface FragmentWebViewExtra {
}
