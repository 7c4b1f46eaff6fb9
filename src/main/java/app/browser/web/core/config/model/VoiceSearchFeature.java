package app.browser.web.core.config.model;

/** Voice search; the spoken text goes into urlPattern. */
public final class VoiceSearchFeature extends SectionFeature {
    public final ScannerConfig scanner;
    public final ImageRef icon;
    public final String language;
    public final String urlPattern;

    public VoiceSearchFeature(ScannerConfig scanner, ImageRef icon, String language, String urlPattern) {
        this.scanner = scanner;
        this.icon = icon;
        this.language = language;
        this.urlPattern = urlPattern;
    }
}
