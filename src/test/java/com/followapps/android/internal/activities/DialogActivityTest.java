/*
 * Drives DialogActivity under Robolectric with campaigns built in code, and checks what each kind
 * of campaign shows, which events it records, and what it starts or finishes. Helpers build a
 * campaign, put it in the launch intent and run the activity through setup. The tests then click
 * buttons on the activity's dialog, or on the card view placed in its content, and read back
 * dialog texts, started intents and logged event rows. SdkTesting.start runs before every test.
 * The static handled list is shared across tests, so it is cleared before the custom-action check
 * reads it.
 */
package com.followapps.android.internal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.rodanandfields.com.rf.pulse.R;

import app.campaign.DialogContent;
import app.campaign.InAppCampaign;
import app.campaign.dialog.DialogButton;
import app.campaign.style.ViewStyle;
import app.engine.internal.core.campaign.display.model.CampaignKind;
import app.inapp.dialog.CampaignView;
import app.jsbridge2.CampaignBridge;
import app.sdk.SdkTesting;
import app.util.DensityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    /**
     * Collects text plus extra from every button handler that runs. It is static and shared by all
     * tests, so a test must clear it before asserting on it.
     */
    private static final List<String> handled = new ArrayList<>();
    /**
     * The store link the tests expect for rating and for OPEN_STORE buttons: the market details
     * scheme followed by this app's package name.
     */
    private static final String STORE = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();

    /**
     * Starts the testing SDK before each test, ahead of any activity launch or event query.
     */
    @Before
    public void startSdk() {
        SdkTesting.start();
    }

    /**
     * Passes the campaign as an intent extra and takes the activity through the full launch via
     * setup. The dialog or campaign view is therefore already built when the activity is returned.
     */
    private static DialogActivity start(InAppCampaign campaign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra(DialogActivity.EXTRA_CAMPAIGN, campaign);
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    private static InAppCampaign campaign(String id, CampaignKind kind) {
        InAppCampaign campaign = new InAppCampaign();
        campaign.campaignId = id;
        campaign.kind = kind;
        return campaign;
    }

    /**
     * Gives the question and both follow-ups distinct titles, so each assertion can tell from the
     * title alone which dialog is on screen.
     */
    private static InAppCampaign evaluation() {
        InAppCampaign campaign = campaign("c1", CampaignKind.IN_APP_EVALUATION);
        campaign.confirmTitle = "Like the app?";
        campaign.confirmContent = "Tell us";
        campaign.positiveConfirmText = "Yes";
        campaign.negativeConfirmText = "No";
        campaign.closeConfirmText = "Later";
        campaign.positiveTitle = "Great";
        campaign.rateButtonText = "Rate";
        campaign.okButtonText = "Ok";
        campaign.negativeTitle = "Sorry";
        campaign.negativeButtonText = "Close";
        return campaign;
    }

    /**
     * Builds dialog campaign c2 whose primary button reads Dismiss. The given buttons are the
     * extra ones, which the tests expect in button2 and button3.
     */
    private static InAppCampaign dialog(DialogButton... buttons) {
        InAppCampaign campaign = campaign("c2", CampaignKind.IN_APP_DIALOG);
        campaign.dialog = new DialogContent();
        campaign.dialog.title = "News";
        campaign.dialog.primaryButtonText = "Dismiss";
        campaign.dialog.buttons.addAll(Arrays.asList(buttons));
        return campaign;
    }

    /**
     * Derives the text and URL from the id, so id custom gives text "text custom extra" once the
     * handler appends the extra and adds it to handled.
     */
    private static DialogButton button(String id, DialogButton.Action action) {
        DialogButton button = new DialogButton();
        button.identifier = id;
        button.text = "text " + id;
        button.action = action;
        button.url = "https://site.example/" + id;
        button.extra = " extra";
        button.handler = (activity, text, extra) -> handled.add(text + extra);
        return button;
    }

    private static <T extends View> T view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /**
     * Returns event rows in insertion order, each expected as the name and details joined by a
     * bar, for example FALogNameInAppEvaluationPosPressed|c1.
     */
    private static List<String> events() {
        return SdkTesting.rows("SELECT name, details FROM event ORDER BY _id");
    }

    /**
     * The shadow hands out started intents one at a time, so a second call returns the next intent
     * rather than the same one.
     */
    private static String started(DialogActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Uses three fresh activities for the three answers. Yes replaces the question with the
     * positive follow-up, No replaces it with the negative one, and Later finishes without showing
     * another dialog.
     */
    @Test
    public void evaluationAnswersLogTheirEventAndShowTheirFollowUp() {
        DialogActivity yes = start(evaluation());
        // Holds the question before clicking, because yes.dialog is replaced by the follow-up
        // after the click.
        Dialog question = yes.dialog;
        assertEquals("Like the app?", text(question, R.id.dialog_title));
        assertEquals("Tell us", text(question, R.id.content_view));
        assertEquals(Arrays.asList("Yes", "No", "Later"),
                Arrays.asList(text(question, R.id.button1), text(question, R.id.button2), text(question, R.id.button3)));
        view(question, R.id.button1).performClick();
        assertFalse(question.isShowing());
        assertEquals("Great", text(yes.dialog, R.id.dialog_title));

        DialogActivity no = start(evaluation());
        view(no.dialog, R.id.button2).performClick();
        assertEquals("Sorry", text(no.dialog, R.id.dialog_title));
        // Only the two answer clicks have logged so far, one from each activity, and both carry
        // campaign id c1.
        assertEquals(Arrays.asList("FALogNameInAppEvaluationPosPressed|c1", "FALogNameInAppEvaluationNegPressed|c1"), events());
        // Expects the first button of the negative follow-up to end the activity.
        view(no.dialog, R.id.button1).performClick();
        assertTrue(no.isFinishing());

        DialogActivity closed = start(evaluation());
        view(closed.dialog, R.id.button3).performClick();
        assertTrue(closed.isFinishing());
        // Later logs nothing, so the count stays at the two answer events.
        assertEquals(2, events().size());
    }

    @Test
    public void rateLogsAndOpensTheStoreOrFinishesWhenNoStoreAnswers() {
        DialogActivity rated = start(evaluation());
        view(rated.dialog, R.id.button1).performClick();
        view(rated.dialog, R.id.button2).performClick();
        assertEquals(STORE, started(rated));
        assertFalse(rated.isFinishing());
        view(rated.dialog, R.id.button1).performClick();
        assertTrue(rated.isFinishing());

        // With activity checking on, starting an intent that no installed activity resolves
        // throws. The activity is expected to log that under its own tag and finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DialogActivity noStore = start(evaluation());
        view(noStore.dialog, R.id.button1).performClick();
        view(noStore.dialog, R.id.button2).performClick();
        assertTrue(noStore.isFinishing());
        assertEquals("Couldn't open the App page on the Store", ShadowLog.getLogsForTag("DialogActivity").get(0).msg);
        // Four events in total: a positive answer and a rate click from each of the two
        // activities, with the second Rate last. This shows the rate event is logged even when the
        // store cannot open.
        assertEquals(4, events().size());
        assertEquals("FALogNameInAppEvaluationRatePressed|c1", events().get(3));
    }

    @Test
    public void multiButtonDialogLaysOutUpToTwoExtraButtons() {
        DialogActivity one = start(dialog(button("b1", DialogButton.Action.NONE)));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) view(one.dialog, R.id.layout_button_containter)).getOrientation());
        assertEquals(View.GONE, view(one.dialog, R.id.button3).getVisibility());
        // With a single extra button, button1 is still the primary Dismiss button, and it closes
        // the activity.
        view(one.dialog, R.id.button1).performClick();
        assertTrue(one.isFinishing());

        DialogActivity three = start(dialog(button("b1", DialogButton.Action.NONE),
                button("b2", DialogButton.Action.NONE), button("b3", DialogButton.Action.NONE)));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(three.dialog, R.id.layout_button_containter)).getOrientation());
        // Extras are placed from button2 onward, while the primary text moves to button1.
        assertEquals("text b1", text(three.dialog, R.id.button2));
        assertEquals("text b2", text(three.dialog, R.id.button3));
        assertEquals("Dismiss", text(three.dialog, R.id.button1));
    }

    @Test
    public void extraButtonLogsItsIdAndRunsItsAction() {
        DialogActivity activity = start(dialog(button("url", DialogButton.Action.OPEN_URL),
                button("store", DialogButton.Action.OPEN_STORE)));
        view(activity.dialog, R.id.button2).performClick();
        assertEquals("https://site.example/url", started(activity));
        // Expects this flag to be set by the URL button click even though the activity stays open.
        assertTrue(activity.closedByButton);
        view(activity.dialog, R.id.button3).performClick();
        assertEquals(STORE, started(activity));
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("FALogNameInAppDismissed|{\"c2\":\"url\"}", "FALogNameInAppDismissed|{\"c2\":\"store\"}"), events());

        // Empties the shared handler log before the only check that reads it.
        handled.clear();
        DialogActivity custom = start(dialog(button("custom", DialogButton.Action.CUSTOM)));
        // Expects CUSTOM to pass the button's text and extra to its handler, so the handler
        // records "text custom extra", and then to finish the activity.
        view(custom.dialog, R.id.button2).performClick();
        assertEquals(Arrays.asList("text custom extra"), handled);
        assertTrue(custom.isFinishing());
    }

    /**
     * Builds card campaign c3 with a fractional width, a corner radius, and a close button shown
     * after 2000 ms. It carries both a url and html, so each test can see which one its kind
     * loads.
     */
    private static InAppCampaign card(CampaignKind kind, boolean fullScreen) {
        InAppCampaign campaign = campaign("c3", kind);
        campaign.style = new ViewStyle();
        campaign.style.width = 320.7;
        campaign.style.height = 200;
        campaign.style.cornerRadius = 12f;
        campaign.style.showCloseButton = true;
        campaign.style.closeButtonDelay = 2000;
        campaign.fullScreen = fullScreen;
        campaign.url = "https://site.example/campaign";
        campaign.html = "<p>campaign</p>";
        return campaign;
    }

    /**
     * The campaign view is the first child of the activity's content frame, and its own first
     * child is the CardView.
     */
    private static CampaignView cardView(DialogActivity activity) {
        return (CampaignView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void cardIsSizedAndColouredAndClosesAfterItsDelay() {
        DialogActivity activity = start(card(CampaignKind.IN_APP_URL, false));
        CampaignView view = cardView(activity);
        CardView card = (CardView) view.getChildAt(0);
        assertEquals(DensityUtils.toPixels(320), card.getLayoutParams().width);
        assertEquals(12f, card.getRadius(), 0f);
        assertEquals(Color.WHITE, ((ColorDrawable) view.getBackground()).getColor());
        // For IN_APP_URL the campaign url is loaded rather than its html.
        assertEquals("https://site.example/campaign", shadowOf(view.contentView).getLastLoadedUrl());

        // The close button is absent until the 2000 ms delay passes on the main looper, and idling
        // exactly that long adds it.
        assertNull(card.findViewById(R.id.button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(view.closeButtonAdded);
        card.findViewById(R.id.button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenTemplateFillsTheParentAndAnimatesOutForAtMostFiveSeconds() throws InterruptedException {
        DialogActivity activity = start(card(CampaignKind.IN_APP_TEMPLATE, true));
        CampaignView view = cardView(activity);
        CardView card = (CardView) view.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().height);
        assertNotEquals(12f, card.getRadius(), 0f);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals("<p>campaign</p>", shadowOf(view.contentView).getLastLoadDataWithBaseURL().data);

        // Expects animateOut to return false before the page has asked to close.
        assertFalse(view.animateOut(activity, null));
        // Sets a 7.5 second duration so the cap on the out animation becomes visible.
        view.style.animationDurationSeconds = 7.5;
        // Calls the bridge's close from another thread, as page script calls a JavaScript
        // interface. Its effect is posted, so nothing happens until the main looper runs.
        Thread page = new Thread(((CampaignBridge) shadowOf(view.contentView).getJavascriptInterface("CampaignBridge"))::close);
        page.start();
        page.join();
        // The thread has finished, but the activity is not finishing yet because the close is
        // still queued.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(view.animateOut(activity, null));
        // Seven and a half seconds would be 7500 ms, but the out animation is held to 5000 ms.
        assertEquals(5000, view.getAnimation().getDuration());
    }
}
