package app.tracking.core;

import app.sdk.listener.SdkComponent;

/**
 * The SDK as events see it.
 */
public interface Tracker {
    void register(SdkComponent component);
}
