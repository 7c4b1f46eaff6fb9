/*
 * Immutable description of one section; each field is set once by the constructor and covers the
 * page URL, loading behaviour, bars, injected content, features and link handling.
 */
package app.browser.web.core.config.model;

import java.util.List;

/** One tab's section, or the forced-login section. injection is the section's web_content. */
public final class SectionConfig {
    public final String title;
    public final ImageRef image;
    public final ImageRef activeImage;
    public final SectionType type;
    public final String url;
    /**
     * loadingPercentageBeforeShow holds the progress threshold that SectionListener.onUrlReady
     * refers to.
     */
    public final int loadingPercentageBeforeShow;
    public final boolean allowScrollWhileLoading;
    public final boolean showTransitionLoader;
    public final boolean preventZooming;
    public final boolean pullToRefresh;
    public final NavigationBarConfig navigationBar;
    public final NavigationButtons navigationBarButtons;
    public final WebContentConfig injection;
    /**
     * features may mix CartFeature, BarcodeFeature and VoiceSearchFeature entries and keeps the
     * order of the list it was given.
     */
    public final List<SectionFeature> features;
    public final List<String> redirectHints;
    public final List<UrlCheck> handlesUrls;
    /**
     * Per-section link rules, separate from AppConfig.externalLinks.
     */
    public final ExternalLinksConfig externalLinks;

    public SectionConfig(String title, ImageRef image, ImageRef activeImage, SectionType type, String url, int loadingPercentageBeforeShow, boolean allowScrollWhileLoading, boolean showTransitionLoader, boolean preventZooming, boolean pullToRefresh, NavigationBarConfig navigationBar, NavigationButtons navigationBarButtons, WebContentConfig injection, List<SectionFeature> features, List<String> redirectHints, List<UrlCheck> handlesUrls, ExternalLinksConfig externalLinks) {
        this.title = title;
        this.image = image;
        this.activeImage = activeImage;
        this.type = type;
        this.url = url;
        this.loadingPercentageBeforeShow = loadingPercentageBeforeShow;
        this.allowScrollWhileLoading = allowScrollWhileLoading;
        this.showTransitionLoader = showTransitionLoader;
        this.preventZooming = preventZooming;
        this.pullToRefresh = pullToRefresh;
        this.navigationBar = navigationBar;
        this.navigationBarButtons = navigationBarButtons;
        this.injection = injection;
        this.features = features;
        this.redirectHints = redirectHints;
        this.handlesUrls = handlesUrls;
        this.externalLinks = externalLinks;
    }
}
