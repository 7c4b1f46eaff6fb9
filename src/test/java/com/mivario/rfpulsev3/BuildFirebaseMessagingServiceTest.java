/*
 * Exercises the push messaging service end to end under Robolectric. A message is queued through
 * the Firebase starter, and the resulting MESSAGING_EVENT intent starts the service. The test then
 * reads what the SDK stored and what the notification manager posted. Every test that delivers a
 * message uses push, which waits for the service to stop itself because handling may still be
 * running when startCommand returns. The tests that expect delivery start the SDK with
 * SdkTesting.start first; one test nulls SdkFacade.instance to check the not-ready path, where the
 * payload is only logged.
 */
package com.mivario.rfpulsev3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.engine.internal.core.Storage;
import app.engine.internal.core.inbox.InboxMessage;
import app.sdk.SdkFacade;
import app.sdk.SdkTesting;

import com.followapps.android.internal.activities.DialogActivity;
import com.google.firebase.iid.zzaw;
import com.rodanandfields.com.rf.pulse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuildFirebaseMessagingServiceTest {
    /** Delivers a push as the host does: Firebase's service starter (zzaw) queues it and starts the service with MESSAGING_EVENT. */
    private void push(String message) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The RECEIVE intent carries the sender and the raw payload under "message"; the starter
        // turns it into a service start rather than delivering it directly.
        zzaw.zza().zza(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("message", message));
        // The started-service intent is taken from the shadow application, so each push consumes
        // exactly the intent it queued.
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals("com.google.firebase.MESSAGING_EVENT", event.getAction());
        // The service is built with that intent and given one start command (flags 0, start id 1),
        // as the system would do.
        Service started = Robolectric.buildService(BuildFirebaseMessagingService.class, event).create().startCommand(0, 1).get();
        // Polls every 10 ms up to 500 times, about five seconds. If the service never stops
        // itself, the loop simply ends and the test's assertions decide the outcome.
        for (int wait = 0; wait < 500 && !shadowOf(started).isStoppedBySelf(); wait++) {
            Thread.sleep(10);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushIsStoredAsNotificationMessageAndPosted() throws InterruptedException {
        SdkTesting.start();
        push("{\"id\":\"m1\",\"title\":\"Sale\",\"body\":\"Today only\",\"deepLinkUrl\":\"https://portal.example/sale\",\"category\":\"promotions\"}");
        // A plain push with a title and body lands in the "filter_notification" inbox, exactly
        // once.
        List<InboxMessage> stored = SdkFacade.instance.inbox.store.getMessages("filter_notification");
        assertEquals(1, stored.size());
        InboxMessage message = stored.get(0);
        assertEquals("m1", message.getId());
        assertEquals("Today only", message.getBody());
        assertEquals("https://portal.example/sale", message.getDeepLinkUrl());
        assertEquals("promotions", message.getCategory());
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Sale", shadowOf(posted).getContentTitle().toString());
        assertEquals("Today only", shadowOf(posted).getContentText().toString());
        // The notification's content intent carries the deep link as its data, so tapping it opens
        // that URL.
        assertEquals("https://portal.example/sale", shadowOf(posted.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void pushWithACampaignIsStoredInAppAndShowsItsDialog() throws InterruptedException {
        SdkTesting.start();
        // A payload with a campaign is filed under "filter_in_app" instead. No notification is
        // posted; the dialog activity is started with the campaign, and its button text comes from
        // the payload.
        push("{\"id\":\"m3\",\"campaign\":{\"campaignId\":\"c9\",\"kind\":\"IN_APP_DIALOG\",\"dialog\":{\"buttons\":[{\"text\":\"Go\"}]}}}");
        assertEquals("m3", SdkFacade.instance.inbox.store.getMessages("filter_in_app").get(0).getId());
        assertEquals(0, shadowOf(notifications()).size());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, shown).setup().get();
        assertEquals("c9", activity.getCampaignId());
        assertEquals("Go", ((TextView) activity.dialog.findViewById(R.id.button2)).getText().toString());
    }

    @Test
    public void malformedPayloadStoresNothing() throws InterruptedException {
        SdkTesting.start();
        // Unparseable JSON leaves both the inbox and the notification list empty.
        push("{not json");
        assertTrue(SdkFacade.instance.inbox.store.getMessages("filter_notification").isEmpty());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void pushBeforeTheSdkIsReadyIsOnlyLogged() throws InterruptedException {
        // With no SDK instance the service still runs, but it only logs under the SdkFacade tag a
        // line containing the payload's start.
        SdkFacade.instance = null;
        push("{\"id\":\"m2\",\"title\":\"t\"}");
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(SdkTesting.logged("SdkFacade", "{\"id\":\"m2\""));
    }

    @Test
    public void newTokenIsKeptByTheTokenManager() {
        SdkTesting.start();
        // onNewToken is called directly on a set-up service; the token ends up in storage under
        // "push_token".
        Robolectric.setupService(BuildFirebaseMessagingService.class).onNewToken("token-1");
        assertEquals("token-1", Storage.INSTANCE.prefs.getString("push_token", null));
    }
}
