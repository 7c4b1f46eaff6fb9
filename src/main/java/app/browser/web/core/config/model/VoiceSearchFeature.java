/*
 * Immutable voice search feature; it reuses BarcodePosition to place its control and adds an icon
 * and a language string, both stored as given.
 */
package app.browser.web.core.config.model;

import app.webview.section.BarcodePosition;

/** Voice search; the spoken text goes into urlPattern. */
public final class VoiceSearchFeature extends SectionFeature {
    public final BarcodePosition position;
    public final ImageRef icon;
    public final String language;
    public final String urlPattern;

    public VoiceSearchFeature(BarcodePosition position, ImageRef icon, String language, String urlPattern) {
        this.position = position;
        this.icon = icon;
        this.language = language;
        this.urlPattern = urlPattern;
    }
}
