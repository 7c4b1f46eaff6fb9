package app.engine.internal.core.campaign.display.model;

/**
 * How an in-app campaign is shown: a page at a URL or a template, both on a campaign card, an
 * evaluation question, or a dialog with buttons.
 */
public enum CampaignKind {
    IN_APP_URL,
    IN_APP_TEMPLATE,
    IN_APP_EVALUATION,
    IN_APP_DIALOG
}
