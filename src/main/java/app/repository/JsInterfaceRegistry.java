/*
 * Collects JsInterface objects, one at a time or in bulk, to be read back as a list or cleared.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

import app.main.js.bridge.JsInterface;

import java.util.List;

public interface JsInterfaceRegistry {

    void addJsInterface(@NotNull JsInterface jsInterface);

    void addAllJsInterfaces(@NotNull List<? extends JsInterface> jsInterfaces);

    @NotNull List<JsInterface> getJsInterfaces();

    void clear();

}
