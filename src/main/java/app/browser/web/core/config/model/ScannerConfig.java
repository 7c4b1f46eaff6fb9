package app.browser.web.core.config.model;

/** Where a scanner feature's floating button sits. */
public final class ScannerConfig {
    public final ScannerConfig.Position position;

    public ScannerConfig(ScannerConfig.Position position) {
        this.position = position;
    }

    public enum Position { TopLeft, TopRight, BottomLeft, BottomRight }
}
