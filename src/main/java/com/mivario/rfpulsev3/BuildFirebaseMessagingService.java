package com.mivario.rfpulsev3;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.sdk.SdkFacade;
import app.tracking.sdk.core.push.PushNotification;

public final class BuildFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String json = remoteMessage.getData().get("message");
        SdkFacade.logger.info("Payload " + json);
        // A push that arrives before the SDK is ready is logged but not handled.
        if (SdkFacade.isReady(SdkFacade.instance)) {
            PushNotification pushNotification = PushNotification.parse(json);
            if (pushNotification != null) {
                SdkFacade.instance.pushHandler.handleNotification(pushNotification, pushNotification.campaign != null);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // A token refresh before the SDK is ready is dropped.
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.tokenManager.onTokenRefreshed(token);
        }
    }
}
