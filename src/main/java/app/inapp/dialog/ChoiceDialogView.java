/*
 * Inflates the shared in-app dialog layout into itself and fills it from the campaign's positive
 * or negative follow-up fields, chosen by the answer passed in. Buttons either finish the
 * DialogActivity or, for rating, send an event and open the store. Any other answer value leaves
 * the inflated layout with no text set and no button made visible here.
 */
package app.inapp.dialog;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.followapps.android.internal.activities.DialogActivity;
import com.rodanandfields.com.rf.pulse.R;

import app.engine.internal.core.tracking.Analytics;
import app.engine.internal.core.tracking.event.TriggerType;
import app.sdk.SdkFacade;
import app.campaign.InAppCampaign;
import app.core.CampaignContentView;

/**
 * Follow-up dialog of an evaluation campaign: after a positive answer it offers to rate the app
 * on the store, after a negative answer it shows a message with a single close button.
 */
public class ChoiceDialogView extends LinearLayout {

    public ChoiceDialogView(
            final DialogActivity dialogActivity,
            final InAppCampaign campaign,
            final DialogActivity.EvaluationAnswer type
    ) {
        super(dialogActivity);
        // With attachToRoot true the inflated views become children of this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(dialogActivity).inflate(R.layout.in_app_dialog, this, true);

        final TextView dialogTitle = (AppCompatTextView) findViewById(R.id.dialog_title);
        final TextView contentView = (AppCompatTextView) findViewById(R.id.content_view);
        final LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.layout_button_containter);
        // Horizontal orientation places the positive answer's two buttons side by side.
        buttonContainer.setOrientation(HORIZONTAL);

        if (type.equals(DialogActivity.EvaluationAnswer.POSITIVE)) {
            dialogTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            dialogTitle.setText(campaign.positiveTitle);
            contentView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            contentView.setText(campaign.positiveContent);

            // ok button
            final Button okButton = (Button) findViewById(R.id.button1);
            // The ok button only finishes the activity and sends no event.
            okButton.setVisibility(VISIBLE);
            okButton.setText(campaign.okButtonText);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialogActivity.finish();
                }
            });

            // rate button
            final Button rateButton = (Button) findViewById(R.id.button2);
            rateButton.setVisibility(View.VISIBLE);
            rateButton.setText(campaign.rateButtonText);
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The event is sent before the store is tried, so it is logged whether or not
                    // the store opens.
                    Analytics analytics = dialogActivity.analytics;
                    String campaignId = campaign.campaignId;
                    analytics.sendEvent(TriggerType.AUTOMATIC, "FALogNameInAppEvaluationRatePressed", campaignId);
                    // On success the activity is left open; only when openAppStore returns false
                    // is the error logged and the activity finished.
                    if (!CampaignContentView.openAppStore(dialogActivity)) {
                        DialogActivity.LOGGER.log("Couldn't open the App page on the Store", SdkFacade.LogLevel.Error);
                        dialogActivity.finish();
                    }
                }
            });
        }

        else if (type.equals(DialogActivity.EvaluationAnswer.NEGATIVE)) {
            // The negative branch shows only button1, as a close button that finishes the
            // activity.
            dialogTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            dialogTitle.setText(campaign.negativeTitle);

            contentView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            contentView.setText(campaign.negativeContent);

            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
            final Button closeButton = (Button) findViewById(R.id.button1);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setText(campaign.negativeButtonText);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialogActivity.finish();
                }
            });
        }
    }
}
