package app.ui.delegates;

/* The JavaScript dialog delegate that a CustomizableWebView always holds; nothing calls it yet. */
public class JsDialogDelegate {
}
