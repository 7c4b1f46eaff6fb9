/*
 * Inflates the shared in-app dialog layout and fills it from a DialogContent: title, text, a
 * primary button that always appears and finishes the DialogActivity, and up to two configured
 * buttons placed in button2 and button3. Each configured button sends a dismissal event keyed by
 * the campaign id, marks the activity as closed by a button, then runs its action. The activity
 * finishes afterwards unless a URL or the store was opened.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.engine.internal.core.tracking.Analytics;
import app.engine.internal.core.tracking.event.TriggerType;
import app.campaign.DialogContent;
import app.campaign.dialog.DialogButton;
import app.core.CampaignContentView;

public class MultiButtonDialogView extends LinearLayout {

    public MultiButtonDialogView(final DialogActivity dialogActivity, final DialogContent content) {
        super(dialogActivity);
        LayoutInflater.from(dialogActivity).inflate(R.layout.in_app_dialog, this, true);

        // title
        final TextView dialogTitle = (AppCompatTextView) findViewById(R.id.dialog_title);
		dialogTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		dialogTitle.setText(content.title);

        // text
        final TextView contentView = (AppCompatTextView) findViewById(R.id.content_view);
		contentView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.layout_button_containter);
        contentView.setText(content.content);
        final List<DialogButton> buttons = content.buttons;
        final int buttonCount = buttons.size();
        // Zero or one configured button gives a horizontal row; two or more stack vertically, e.g.
        // three buttons gives VERTICAL.
        buttonContainer.setOrientation(buttonCount <= 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        // primary button
        final Button closeButton = (Button) findViewById(R.id.button1);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(content.primaryButtonText);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialogActivity.finish();
            }
        });

        // List order maps configured button 0 to button2 and button 1 to button3.
        List<Button> stackableButtons = new ArrayList<Button>();
        stackableButtons.add((Button) findViewById(R.id.button2));
        stackableButtons.add((Button) findViewById(R.id.button3));

        // At most two configured buttons are shown: with three, the third is ignored; with none,
        // the loop does not run.
        for (int i = 0; i < Math.min(buttonCount, 2); i++) {
            final Button button = stackableButtons.get(i);
            button.setVisibility(View.VISIBLE);
            // Kept in a final local so each listener captures its own button rather than the loop
            // index.
            final DialogButton dialogButton = buttons.get(i);
            button.setText(buttons.get(i).text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Analytics analytics = dialogActivity.analytics;
                    // The campaign id comes from the activity's campaign, not from the
                    // DialogContent.
                    String campaignId = dialogActivity.campaign.campaignId;
                    String buttonId = dialogButton.identifier;
                    Map<String, String> parameters = new HashMap<String, String>(1);
                    // The campaign id is the map's key and the button identifier its value, giving
                    // one entry per click.
                    parameters.put(campaignId, buttonId);
                    analytics.sendEventWithMap(TriggerType.AUTOMATIC, "FALogNameInAppDismissed", parameters);
                    // Set before the action runs, so it is already true when finish is called
                    // below.
                    dialogActivity.closedByButton = true;
                    boolean opened = false;
                    // CUSTOM and any other action leave opened false, so the activity finishes
                    // after them; OPEN_URL and OPEN_STORE finish it only when the open call
                    // returns false.
                    switch (dialogButton.action) {
                        case CUSTOM:
                            dialogButton.handler.handle(dialogActivity, dialogButton.text, dialogButton.extra);
                            break;
                        case OPEN_URL:
                            opened = CampaignContentView.openUrl(dialogActivity, dialogButton.url);
                            break;
                        case OPEN_STORE:
                            opened = CampaignContentView.openAppStore(dialogActivity);
                            break;
                        default:
                            break;
                    }
                    if (!opened) {
                        dialogActivity.finish();
                    }
                }
            });
        }
    }
}
