package app.browser.web.core.config.model;

/** Barcode scanner; the scanned value goes into urlPattern. */
public final class BarcodeFeature extends SectionFeature {
    public final ScannerConfig scanner;
    public final String urlPattern;

    public BarcodeFeature(ScannerConfig scanner, String urlPattern) {
        this.scanner = scanner;
        this.urlPattern = urlPattern;
    }
}
