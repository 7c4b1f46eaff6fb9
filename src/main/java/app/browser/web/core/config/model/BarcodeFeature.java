package app.browser.web.core.config.model;

import app.webview.section.BarcodePosition;

/** Barcode scanner; the scanned value goes into urlPattern. */
public final class BarcodeFeature extends SectionFeature {
    public final BarcodePosition scanner;
    public final String urlPattern;

    public BarcodeFeature(BarcodePosition scanner, String urlPattern) {
        this.scanner = scanner;
        this.urlPattern = urlPattern;
    }
}
