package app.webview.section;

import java.util.ArrayList;
import java.util.List;

import app.browser.web.core.config.model.BarcodeFeature;
import app.browser.web.core.config.model.ExternalLinksConfig;
import app.browser.web.core.config.model.SectionFeature;
import app.browser.web.core.config.model.StyleConfig;
import app.browser.web.core.config.model.UrlCheck;
import kotlin.text.Regex;

/* How a section's view behaves: taken from the parsed section config and the app's style. */
public final class SectionConfig {
    public final String url;
    public final String userAgentSuffix;
    public final boolean allowPullToRefresh;
    public final boolean zoomDisabled;
    /* While loading, taps on the progress view stay there unless the page may scroll meanwhile. */
    public final boolean consumeProgressClicks;
    public final SectionController.ProgressConfig progressConfig;
    /* The URLs that this section shows when another section meets them. */
    public final List<Regex> handledUrls = new ArrayList<>();
    /* The section's own rules, else the app's. */
    public final ExternalLinksConfig externalLinks;
    public final Theme theme;
    public final BarcodeButton barcodeButton;

    public SectionConfig(app.browser.web.core.config.model.SectionConfig section, StyleConfig style, ExternalLinksConfig appLinks, String userAgentSuffix) {
        this.url = section.url;
        this.userAgentSuffix = userAgentSuffix;
        this.allowPullToRefresh = section.pullToRefresh;
        this.zoomDisabled = section.preventZooming;
        this.consumeProgressClicks = !section.allowScrollWhileLoading;
        List<Regex> redirects = new ArrayList<>();
        for (String hint : section.redirectHints) {
            redirects.add(new Regex(Regex.Companion.escape(hint)));
        }
        this.progressConfig = new SectionController.ProgressConfig(section.showTransitionLoader, section.loadingPercentageBeforeShow, redirects);
        for (UrlCheck check : section.handlesUrls) {
            this.handledUrls.add(check.toRegex());
        }
        this.externalLinks = section.externalLinks != null ? section.externalLinks : appLinks;
        this.theme = new Theme(style);
        BarcodeButton barcode = null;
        for (SectionFeature feature : section.features) {
            if (feature instanceof BarcodeFeature) {
                BarcodeFeature scanner = (BarcodeFeature) feature;
                barcode = new BarcodeButton(scanner.position, scanner.urlPattern);
            }
        }
        this.barcodeButton = barcode;
    }

    /* The drawers' colours and text size; a style that names none gets plain ones. */
    public static final class Theme {
        public final String backgroundColor;
        public final String dividerColor;
        public final String textColor;
        public final float textSize;

        public Theme(StyleConfig style) {
            this.backgroundColor = style.sideMenuBackgroundColor != null ? style.sideMenuBackgroundColor : "#FFFFFF";
            this.dividerColor = style.sideMenuDividerColor != null ? style.sideMenuDividerColor : "#DDDDDD";
            this.textColor = style.sideMenuItemTextColor != null ? style.sideMenuItemTextColor : "#000000";
            this.textSize = style.sideMenuItemFontSize != null ? style.sideMenuItemFontSize : 16f;
        }
    }

    /* A floating scan button: its corner, and the URL that a scanned value goes into. */
    public static final class BarcodeButton {
        public final BarcodePosition position;
        public final String url;

        public BarcodeButton(BarcodePosition position, String url) {
            this.position = position;
            this.url = url;
        }
    }
}
