package app.ui.delegates;

/* Set on a CustomizableWebView for the page's full-screen custom view; nothing calls it yet. */
public interface CustomViewDelegate {
}
