/*
 * Keeps JsInterfaces in an ArrayList created in an instance initializer, in the order they were
 * added, with duplicates kept.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

import app.main.js.bridge.JsInterface;

import java.util.ArrayList;
import java.util.List;

public final class JsInterfaceRegistryImpl implements JsInterfaceRegistry {
    public final List<JsInterface> jsInterfaces;

    {
        jsInterfaces = new ArrayList<>();
    }

    @Override
    public void addJsInterface(@NotNull JsInterface jsInterface) {
        jsInterfaces.add(jsInterface);
    }

    @Override
    public void addAllJsInterfaces(@NotNull List<? extends JsInterface> jsInterfaces) {
        this.jsInterfaces.addAll(jsInterfaces);
    }

    @NotNull
    @Override
    public List<JsInterface> getJsInterfaces() {
        // Returns the live list; clear empties this same list, including for a caller that still
        // holds it.
        return jsInterfaces;
    }

    @Override
    public void clear() {
        jsInterfaces.clear();
    }

}
