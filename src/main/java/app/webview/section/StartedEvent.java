/*
 * A Kotlin function object holding the started page's URL; invoking it with a page listener
 * forwards that URL to the listener's page-started hook.
 */
package app.webview.section;

import app.browser.links.section.SectionListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Tells a page listener that a page has started. */
public final class StartedEvent extends Lambda<Unit> implements Function1<SectionListener, Unit> {
    public final String url;

    public StartedEvent(String url) {
        super(1);
        this.url = url;
    }

    @Override
    public Unit invoke(SectionListener listener) {
        listener.onPageStarted(this.url);
        // Function1 needs a return value; Unit stands for none.
        return Unit.INSTANCE;
    }
}
