/*
 * Read side of the config repository: listener registration and requesting a config by name.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

public interface ConfigSource {

    void addListener(@NotNull ConfigListener listener);

    void removeListener(@NotNull ConfigListener listener);

    void setName(@NotNull String name);

}
