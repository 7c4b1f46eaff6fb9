package app.webview.section;

import android.net.Uri;

import com.mivario.mobile.framework.js.injections.JsInjection;

import java.util.ArrayList;
import java.util.List;

import app.browser.links.BrowserUtilsKt;
import app.browser.links.section.SectionListener;
import app.browser.web.core.config.model.ExternalLinkRule;
import app.browser.web.core.config.model.ExternalLinksConfig;
import app.browser.web.core.config.model.LinkTarget;
import app.js.InjectionTome;
import app.main.ui.callback.UrlHandler;
import app.repository.InterceptorChain;
import app.repository.InterceptorChainImpl;
import app.web.framework.core.command.model.SectionCommand;
import kotlin.text.Regex;
import sdk.section.delegate.SectionStateDelegate;
import web.engine.client.base.interceptor.RequestInterceptor;
import webforms.client.script.core.login.api.FormScript;

/**
 * A section's page state, listeners, scripts and interceptors, and where its links go. Its scripts
 * are the injection tome of the section's web view.
 */
public final class SectionController implements InjectionTome {
    public final SectionCallbackHost host;
    public final SectionConfig config;
    public final ProgressConfig progressConfig;
    public final List<SectionListener> pageListeners = new ArrayList<>();
    public final List<FormScript> scripts = new ArrayList<>();
    public InterceptorChain interceptors = new InterceptorChainImpl();
    /* Asked first about every link. */
    public UrlHandler navigationHandler;
    public SectionStateDelegate sectionDelegate;
    public SectionStateDelegate stateDelegate;
    public boolean isActive;
    public boolean isPageLoading;
    /* Set by a launch load; the next page finish clears the history once. */
    public boolean hasLaunched;
    public String lastUrl;

    public SectionController(SectionCallbackHost host, int id, SectionConfig config) {
        this.host = host;
        this.config = config;
        this.progressConfig = config.progressConfig;
    }

    @Override
    public List<FormScript> getScripts() {
        return this.scripts;
    }

    /**
     * True when the link went elsewhere, so the section's view does not load it: the navigation
     * handler took it, or the link rules send it to the dialog, the separate browser or outside.
     */
    public boolean controlNavigation(String url) {
        if (this.navigationHandler != null && this.navigationHandler.handleUrl(url)) {
            return true;
        }
        LinkTarget target = this.host.isInternalUrl(url) ? LinkTarget.CURRENT_WEBVIEW : linkTarget(url);
        if (target == LinkTarget.CURRENT_WEBVIEW) {
            return false;
        }
        this.host.openLink(url, target);
        return true;
    }

    /*
     * Phone, message and mail links open outside the app; else the first custom rule that matches,
     * else the rule for the starting URL's host or another.
     */
    public LinkTarget linkTarget(String url) {
        if (BrowserUtilsKt.startsWithExternalSchemas(url)) {
            return LinkTarget.OUTSIDE_OF_APP;
        }
        ExternalLinksConfig links = this.config.externalLinks;
        for (ExternalLinkRule rule : links.customRules) {
            if (rule.check.matches(url)) {
                return rule.target;
            }
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(this.config.url).getHost()) ? links.sameDomain : links.differentDomain;
    }

    /* A page's popup window opens in the browser dialog. */
    public void displayPopup(String url) {
        this.host.openLink(url, LinkTarget.MODAL_WEBVIEW);
    }

    public void loadUrl(String url) {
        this.host.openLink(url, LinkTarget.CURRENT_WEBVIEW);
    }

    public void stop() {
        this.host.stopPage();
    }

    public void addInterceptor(RequestInterceptor interceptor) {
        this.interceptors.addInterceptor(interceptor);
    }

    /* The injection runs at the end of each page. */
    public void addJsInjection(JsInjection injection) {
        this.scripts.add(new SectionCommand(injection.getScript(), SectionCommand.Mode.End, null, injection.getResultHandler(), 4));
    }

    public void removeListener(SectionListener listener) {
        this.pageListeners.remove(listener);
    }

    /* What the controller asks of its section. */
    public interface SectionCallbackHost {
        boolean isInternalUrl(String url);

        /* Opens a link where the target says; CURRENT_WEBVIEW loads it in the section's view. */
        void openLink(String url, LinkTarget target);

        /* Stops the page that is loading. */
        void stopPage();
    }

    public static final class ProgressConfig {
        public final boolean showLoadingIndicator;
        /* The progress at which the loading view hides and the page's URL counts as ready. */
        public final int progressThreshold;
        /* URLs besides the starting one that always load in the section itself. */
        public final List<Regex> internalUrlPatterns;

        public ProgressConfig(boolean showLoadingIndicator, int progressThreshold, List<Regex> internalUrlPatterns) {
            this.showLoadingIndicator = showLoadingIndicator;
            this.progressThreshold = progressThreshold;
            this.internalUrlPatterns = internalUrlPatterns;
        }
    }
}
