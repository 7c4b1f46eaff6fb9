package app.sdk.events;

import app.tracking.core.Tracker;

/**
 * Something handed to the SDK through AnalyticsKt.trackEvent, which dispatches it to the tracker.
 */
public interface AnalyticsEvent {
    void dispatch(Tracker tracker);
}
