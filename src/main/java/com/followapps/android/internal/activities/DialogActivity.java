package com.followapps.android.internal.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import app.campaign.InAppCampaign;
import app.engine.internal.core.campaign.display.model.CampaignKind;
import app.engine.internal.core.tracking.Analytics;
import app.engine.internal.core.util.Logger;
import app.inapp.dialog.CampaignView;
import app.inapp.dialog.ChoiceDialogView;
import app.inapp.dialog.ConfirmDialogView;
import app.inapp.dialog.MultiButtonDialogView;
import app.jsbridge2.CampaignHost;
import app.sdk.SdkFacade;

/**
 * Shows the in-app campaign given in the extra EXTRA_CAMPAIGN: an evaluation question, a dialog
 * with buttons, or the card of a URL or template campaign, for which it is the CampaignHost.
 * Cancelling a dialog finishes the activity.
 */
public class DialogActivity extends Activity implements CampaignHost {
    public static final String EXTRA_CAMPAIGN = "campaign";
    public static final Logger LOGGER = new Logger(DialogActivity.class);

    /** The evaluation answer whose follow-up showFollowUp shows. */
    public enum EvaluationAnswer { POSITIVE, NEGATIVE }

    public Analytics analytics;
    public InAppCampaign campaign;
    /** The dialog shown. */
    public Dialog dialog;
    /** Set when a dialog button closed the campaign. */
    public boolean closedByButton;
    private CampaignView campaignView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = SdkFacade.instance.analytics;
        campaign = (InAppCampaign) getIntent().getSerializableExtra(EXTRA_CAMPAIGN);
        if (campaign.kind == CampaignKind.IN_APP_EVALUATION) {
            show(new ConfirmDialogView(this, campaign));
        } else if (campaign.kind == CampaignKind.IN_APP_DIALOG) {
            show(new MultiButtonDialogView(this, campaign.dialog));
        } else {
            campaignView = new CampaignView(this, campaign.fullScreen, campaign.style, this);
            if (campaign.kind == CampaignKind.IN_APP_URL) {
                campaignView.contentView.loadUrl(campaign.url);
            } else {
                campaignView.contentView.loadDataWithBaseURL(null, campaign.html, "text/html", "UTF-8", null);
            }
            setContentView(campaignView);
        }
    }

    /** Shows the follow-up of the evaluation answer type. */
    public void showFollowUp(InAppCampaign campaign, EvaluationAnswer type) {
        show(new ChoiceDialogView(this, campaign, type));
    }

    private void show(View view) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public CampaignKind getView() {
        return campaign.kind;
    }

    @Override
    public String getCampaignId() {
        return campaign.campaignId;
    }

    /** Plays the card's exit animation, if any, then finishes; on the UI thread, as the page calls it on its own. */
    @Override
    public void close() {
        runOnUiThread(this::closeCard);
    }

    private void closeCard() {
        boolean animated = campaignView.animateOut(this, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (!animated) {
            finish();
        }
    }
}
