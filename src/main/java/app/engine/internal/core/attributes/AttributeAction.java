package app.engine.internal.core.attributes;

/**
 * How an attribute row changes the attribute; stored is the row's action_type.
 */
public enum AttributeAction {
    NONE("none"),
    SET_ADD("set_add"),
    SET_REMOVE("set_remove"),
    SET_EMPTY("set_empty");

    public final String stored;

    AttributeAction(String stored) {
        this.stored = stored;
    }
}
