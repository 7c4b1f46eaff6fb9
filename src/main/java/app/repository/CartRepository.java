/*
 * Contract for a stored cart count, its listeners, and a clear operation.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

public interface CartRepository {

    void clear();

    void addListener(@NotNull CartListener value);

    void setCount(int value);

    int getCount();
}
