package app.main.ui.callback;

/* Asked before a section loads a link: true means the link was handled and is not loaded. */
public interface UrlHandler {
    boolean handleUrl(String url);
}
