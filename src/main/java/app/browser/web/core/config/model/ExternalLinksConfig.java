package app.browser.web.core.config.model;

import java.util.List;

/** Where links open: same domain, other domains, and custom rules checked first. */
public final class ExternalLinksConfig {
    public final LinkTarget sameDomain;
    public final LinkTarget differentDomain;
    public final List<ExternalLinkRule> customRules;

    public ExternalLinksConfig(LinkTarget sameDomain, LinkTarget differentDomain, List<ExternalLinkRule> customRules) {
        this.sameDomain = sameDomain;
        this.differentDomain = differentDomain;
        this.customRules = customRules;
    }
}
