/*
 * Inflates the shared in-app dialog layout and fills it with the campaign's confirmation title,
 * text and three stacked buttons. Close finishes the DialogActivity without sending an event. The
 * two answer buttons instead dismiss the activity's dialog, send their own event with the campaign
 * id, and pass the same campaign to showFollowUp with the matching answer, so the activity is not
 * finished here.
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
import app.campaign.InAppCampaign;

/**
 * Yes/no question of an evaluation campaign; each answer logs its own event and calls activity.showFollowUp
 * with NEGATIVE or POSITIVE.
 */
public class ConfirmDialogView extends LinearLayout {

    public ConfirmDialogView(final DialogActivity dialogActivity, final InAppCampaign campaign) {
        super(dialogActivity);
        LayoutInflater.from(dialogActivity).inflate(R.layout.in_app_dialog, this, true);

        // title
        final TextView dialogTitle = (AppCompatTextView) findViewById(R.id.dialog_title);
		dialogTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        dialogTitle.setText(campaign.confirmTitle);

        // text
        final TextView contentView = (AppCompatTextView) findViewById(R.id.content_view);
		contentView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.layout_button_containter);
        contentView.setText(campaign.confirmContent);
        // Vertical orientation stacks the three buttons.
        buttonContainer.setOrientation(LinearLayout.VERTICAL);

        // close button
        final Button closeButton = (Button) findViewById(R.id.button3);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(campaign.closeConfirmText);
        // Close ends the activity directly, with no event and no follow-up.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialogActivity.finish();
            }
        });

        // negative button
        final Button negativeButton = (Button) findViewById(R.id.button2);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(campaign.negativeConfirmText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Unlike close, this does not finish the activity: it dismisses the dialog, logs the
                // event, then calls showFollowUp with NEGATIVE, in that order.
                dialogActivity.dialog.dismiss();

				Analytics analytics = dialogActivity.analytics;
				String campaignId = campaign.campaignId;
				analytics.sendEvent(TriggerType.AUTOMATIC, "FALogNameInAppEvaluationNegPressed", campaignId);
                dialogActivity.showFollowUp(campaign, DialogActivity.EvaluationAnswer.NEGATIVE);
            }
        });

        // positive button
        final Button positiveButton = (Button) findViewById(R.id.button1);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(campaign.positiveConfirmText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same order as the negative button: dismiss the dialog, send the positive event
                // with the campaign id, then request the follow-up with the POSITIVE answer.
                dialogActivity.dialog.dismiss();
				Analytics analytics = dialogActivity.analytics;
				String campaignId = campaign.campaignId;
				analytics.sendEvent(TriggerType.AUTOMATIC, "FALogNameInAppEvaluationPosPressed", campaignId);
                dialogActivity.showFollowUp(campaign, DialogActivity.EvaluationAnswer.POSITIVE);
            }
        });
    }
}
