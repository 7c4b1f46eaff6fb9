/*
 * Immutable barcode scanner feature; position is a BarcodePosition, the same type that
 * VoiceSearchFeature uses to place its control.
 */
package app.browser.web.core.config.model;

import app.webview.section.BarcodePosition;

/** Barcode scanner; the scanned value goes into urlPattern. */
public final class BarcodeFeature extends SectionFeature {
    public final BarcodePosition position;
    public final String urlPattern;

    public BarcodeFeature(BarcodePosition position, String urlPattern) {
        this.position = position;
        this.urlPattern = urlPattern;
    }
}
