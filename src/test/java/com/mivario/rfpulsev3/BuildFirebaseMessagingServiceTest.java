package com.mivario.rfpulsev3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.engine.internal.core.Storage;
import app.engine.internal.core.inbox.InboxMessage;
import app.sdk.SdkFacade;
import app.sdk.SdkTesting;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuildFirebaseMessagingServiceTest {
    private final BuildFirebaseMessagingService service = Robolectric.setupService(BuildFirebaseMessagingService.class);

    private void push(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("message", message);
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushIsStoredAsNotificationMessageAndPosted() {
        SdkTesting.start();
        push("{\"id\":\"m1\",\"title\":\"Sale\",\"body\":\"Today only\",\"deepLinkUrl\":\"https://portal.example/sale\",\"category\":\"promotions\"}");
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
    }

    @Test
    public void malformedPayloadStoresNothing() {
        SdkTesting.start();
        push("{not json");
        assertTrue(SdkFacade.instance.inbox.store.getMessages("filter_notification").isEmpty());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void pushBeforeTheSdkIsReadyIsOnlyLogged() {
        SdkFacade.instance = null;
        push("{\"id\":\"m2\",\"title\":\"t\"}");
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(SdkTesting.logged("SdkFacade", "{\"id\":\"m2\""));
    }

    @Test
    public void newTokenIsKeptByTheTokenManager() {
        SdkTesting.start();
        service.onNewToken("token-1");
        assertEquals("token-1", Storage.INSTANCE.prefs.getString("push_token", null));
    }
}
