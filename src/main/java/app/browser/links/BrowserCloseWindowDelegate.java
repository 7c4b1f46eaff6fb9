/*
 * A no-argument Kotlin function that, on each invoke, closes the browser dialog through its
 * fragment and returns Unit.
 */
package app.browser.links;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/* A page closing its own window closes the browser dialog. */
public final class BrowserCloseWindowDelegate extends Lambda<Unit> implements Function0<Unit> {
    public final BrowserDialogFragment fragment;

    public BrowserCloseWindowDelegate(BrowserDialogFragment fragment) {
        // Arity 0 tells the Kotlin runtime that this lambda takes no arguments.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        this.fragment.closeWindow();
        return Unit.INSTANCE;
    }
}
