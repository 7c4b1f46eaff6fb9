/*
 * Keeps the cart count in memory and passes each new distinct value to registered listeners
 * through modificationSafeForEach. The count starts null, so setCount can tell the first value
 * (onValueSet) from later ones (onValueChanged). getCount maps that unset state to 0. clear drops
 * only the listeners and leaves the stored count as it is.
 */
package app.repository;

import static app.browser.links.BrowserUtilsKt.modificationSafeForEach;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public final class CartRepositoryImpl implements CartRepository {
    /**
     * Null until the first setCount; this is how the first value is told apart from later ones.
     */
    public Integer count;
    public final List<CartListener> listeners = new ArrayList<>();

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    public void setCount(int value) {
        Timber.d("CartRepo - new cart value is " + value);
        final Integer previousValue = count;
        // Repeating the current value, for example 3 then 3, returns with no notification.
        if (previousValue != null && previousValue == value) return;

        Timber.d("CartRepo - notify about a new value " + value);
        // The first value is reported as set, every later one as changed
        if (count == null) {
            // Stored before the listeners run, so a listener that calls getCount sees the new
            // value.
            count = value;
            modificationSafeForEach(listeners, listener -> {
                listener.onValueSet(value);
                return Unit.INSTANCE;
            });
        } else {
            count = value;
            modificationSafeForEach(listeners, listener -> {
                listener.onValueChanged(value);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void addListener(@NotNull CartListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getCount() {
        // Before any setCount this reports 0, the same as an explicit count of 0.
        return count != null ? count : 0;
    }
}
