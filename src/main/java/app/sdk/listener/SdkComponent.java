package app.sdk.listener;

import app.engine.internal.core.InitEvent;
import app.sdk.events.AnalyticsEvent;
import app.tracking.core.Tracker;

/**
 * A part that needs the SDK's analytics: dispatching it registers it, and the tracker hands it
 * an InitEvent.
 */
public interface SdkComponent extends AnalyticsEvent {
    void onInit(InitEvent event);

    @Override
    default void dispatch(Tracker tracker) {
        tracker.register(this);
    }
}
