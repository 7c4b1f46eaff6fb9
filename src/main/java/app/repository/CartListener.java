/*
 * Callbacks for the first cart count and for each later change.
 */
package app.repository;

public interface CartListener {

    void onValueSet(int value);

    void onValueChanged(int newValue);

}
