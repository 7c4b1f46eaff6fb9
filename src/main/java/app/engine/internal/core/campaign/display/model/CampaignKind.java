package app.engine.internal.core.campaign.display.model;

/**
 * How an in-app campaign is shown: a page at a URL or a template.
 */
public enum CampaignKind {
    IN_APP_URL,
    IN_APP_TEMPLATE
}
