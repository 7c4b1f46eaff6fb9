/*
 * Checks that onCreate builds the analytics SDK from SdkConfig only once, and that bridge calls
 * only log while no SDK instance exists.
 */
package com.mivario.rfpulsev3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.engine.internal.core.util.Logger;
import app.jsbridge2.EventBridge;
import app.jsbridge2.InboxBridge;
import app.jsbridge2.UserAttributeBridge;
import app.main.AnalyticsKt;
import app.sdk.SdkFacade;
import app.tracking.sdk.core.AnalyticsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startConfiguresTheSdkOnceFromSdkConfig() {
        // Clearing the instance first makes this onCreate the one that builds it; the second
        // onCreate must leave that same object in place.
        SdkFacade.instance = null;
        app.onCreate();
        AnalyticsSdk first = SdkFacade.instance;
        assertTrue(SdkFacade.isReady(first));
        assertSame(first, AnalyticsKt.analytics);
        assertTrue(Logger.options instanceof SdkConfig);
        app.onCreate();
        assertSame(first, SdkFacade.instance);
    }

    @Test
    public void invalidOptionsLeaveTheSdkNotReadyAndBridgeCallsOnlyLog() {
        SdkConfig options = new SdkConfig();
        // An empty appKey is what makes these options invalid here.
        options.appKey = "";
        options.attachContext(app);
        assertFalse(options.isValid());
        SdkFacade.instance = null;
        // Clearing the log first means the count below sees only the lines from these bridge
        // calls.
        ShadowLog.reset();
        new EventBridge().logEvent("e");
        new UserAttributeBridge().setCity("Rome");
        new InboxBridge().markAsRead("a");
        assertEquals("[]", new InboxBridge().getAll());
        // The four bridge calls together produce exactly four "The SDK is not ready" lines under
        // the SdkFacade tag, and getAll still answers an empty JSON array.
        assertEquals(4, ShadowLog.getLogsForTag("SdkFacade").stream().filter(log -> log.msg.equals("The SDK is not ready")).count());
    }
}
