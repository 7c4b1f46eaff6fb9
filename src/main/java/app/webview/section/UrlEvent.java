package app.webview.section;

import app.browser.links.section.SectionListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Tells a page listener that a URL has reached the section's progress threshold. */
public final class UrlEvent extends Lambda<Unit> implements Function1<SectionListener, Unit> {
    public final String url;

    public UrlEvent(String url) {
        super(1);
        this.url = url;
    }

    @Override
    public Unit invoke(SectionListener listener) {
        listener.onUrlReady(this.url);
        return Unit.INSTANCE;
    }
}
