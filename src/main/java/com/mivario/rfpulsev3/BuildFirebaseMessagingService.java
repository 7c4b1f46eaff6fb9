package com.mivario.rfpulsev3;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.analytics.SdkFacade;
import app.tracking.sdk.core.log.Logger;
import app.tracking.sdk.core.push.PushNotification;
import g.f.b.p.b;

public final class BuildFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void e(b remoteMessage) {
        Logger logger = SdkFacade.logger;
        // The filtered map is built once and cached in g_3; later calls on the same message reuse
        // it.
        if (remoteMessage.g_3 == null) {
            // Builds the data map from the bundle, leaving out the transport keys.
            Bundle bundle = remoteMessage.f;
            f.f.a<String, String> data = new f.f.a<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Bundle values that are not Strings are skipped, so only text entries reach the
                // map.
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, text);
                    }
                }
            }
            remoteMessage.g_3 = data;
        }
        String json = remoteMessage.g_3.get("message");
        SdkFacade.logger.info("Payload " + json);
        // A push that arrives before the SDK is ready is logged but not handled.
        if (SdkFacade.isReady(SdkFacade.sdk)) {
            PushNotification pushNotification = PushNotification.parse(json);
            if (pushNotification != null) {
                SdkFacade.sdk.pushHandler.handleNotification(pushNotification, false);
            }
        }
    }

    @Override
    public void g(String token) {
        // A token refresh before the SDK is ready is dropped.
        if (SdkFacade.isReady(SdkFacade.sdk)) {
            SdkFacade.sdk.tokenManager.onTokenRefreshed(token);
        }
    }
}
