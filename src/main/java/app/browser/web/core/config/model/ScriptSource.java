package app.browser.web.core.config.model;

/** The text of a configured script. */
public final class ScriptSource {
    public final String source;

    public ScriptSource(String source) {
        this.source = source;
    }
}
