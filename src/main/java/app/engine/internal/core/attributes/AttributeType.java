/*
 * The value types an attribute row records, by name, in its type column.
 */
package app.engine.internal.core.attributes;

public enum AttributeType {
    STRING,
    INTEGER,
    LONG,
    DOUBLE,
    BOOLEAN,
    DATE
}
