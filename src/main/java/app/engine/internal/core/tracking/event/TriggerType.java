package app.engine.internal.core.tracking.event;

/**
 * What caused a recorded event: the SDK itself, the app or page, or an error.
 */
public enum TriggerType {
    AUTOMATIC,
    CUSTOM,
    ERROR
}
