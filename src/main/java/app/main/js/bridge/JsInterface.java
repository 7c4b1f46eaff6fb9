package app.main.js.bridge;

/**
 * An object that page JavaScript reaches under getInterfaceName.
 */
public interface JsInterface {
    String getInterfaceName();
}
