package app.engine.internal.core;

import app.engine.internal.core.tracking.Analytics;

/**
 * Handed to an SdkComponent when it registers with the SDK.
 */
public final class InitEvent {
    public final Analytics analytics;

    public InitEvent(Analytics analytics) {
        this.analytics = analytics;
    }
}
