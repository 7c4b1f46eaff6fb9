/*
 * Exposes event, error, location and identity calls from web content to the SDK. The one-argument
 * logEvent, the user-id calls and getDeviceId forward to SdkFacade statics. The other logging
 * calls first check that the shared instance is ready, and otherwise drop the call without any
 * report.
 */
package app.jsbridge2;

import android.webkit.JavascriptInterface;

import app.engine.internal.core.tracking.event.TriggerType;
import app.sdk.SdkFacade;

public class EventBridge {
    @JavascriptInterface
    public void logEvent(String name) {
        // Unlike the two-argument form, this makes no readiness check of its own before
        // forwarding.
        SdkFacade.logEvent(name);
    }

    @JavascriptInterface
    public void logEvent(String name, String data) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.analytics.sendEvent(TriggerType.CUSTOM, name, data);
        }
    }

    @JavascriptInterface
    public void logError(String message) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.analytics.sendError(TriggerType.ERROR, message);
        }
    }

    @JavascriptInterface
    public void logError(String type, String message) {
        // The type becomes the event name and the message becomes its data, sent under the error
        // trigger type.
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.analytics.sendEvent(TriggerType.ERROR, type, message);
        }
    }

    @JavascriptInterface
    public boolean logLocation(double lat, double lon) {
        // Short-circuit evaluation means analytics is never touched when the instance is not
        // ready; the result is then false, and otherwise whatever sendLocation returns.
        return SdkFacade.isReady(SdkFacade.instance) && SdkFacade.instance.analytics.sendLocation(lat, lon);
    }

    @JavascriptInterface
    public void setUserId(String userId) {
        SdkFacade.setUserId(userId);
    }

    @JavascriptInterface
    public String getUserId() {
        return SdkFacade.getUserId();
    }

    @JavascriptInterface
    public String getDeviceId() {
        return SdkFacade.getDeviceId();
    }

    @JavascriptInterface
    public String getSDKPlatform() {
        return "android";
    }

    @JavascriptInterface
    public String getSDKVersion() {
        return "6.5.0";
    }
}
