package app.campaign;

import java.io.Serializable;

import app.campaign.style.ViewStyle;
import app.engine.internal.core.campaign.display.model.CampaignKind;

/**
 * An in-app campaign as DialogActivity shows it: its kind chooses the view, the texts belong to
 * an evaluation campaign, dialog to a dialog campaign, and style, fullScreen, url and html to a
 * URL or template campaign.
 */
public class InAppCampaign implements Serializable {
    public String campaignId;
    public CampaignKind kind;

    // evaluation question
    public String confirmTitle;
    public String confirmContent;
    public String positiveConfirmText;
    public String negativeConfirmText;
    public String closeConfirmText;

    // follow-up after a positive answer
    public String positiveTitle;
    public String positiveContent;
    public String okButtonText;
    public String rateButtonText;

    // follow-up after a negative answer
    public String negativeTitle;
    public String negativeContent;
    public String negativeButtonText;

    public DialogContent dialog;

    public ViewStyle style;
    public boolean fullScreen;
    /** The page of a URL campaign. */
    public String url;
    /** The page of a template campaign. */
    public String html;
}
