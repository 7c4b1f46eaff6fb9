package app.webview.section;

import app.browser.links.section.SectionListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Tells a page listener of a progress change, with the web view's current URL. */
public final class ProgressEvent extends Lambda<Unit> implements Function1<SectionListener, Unit> {
    public final String url;
    public final int progress;

    public ProgressEvent(String url, int progress) {
        super(1);
        this.url = url;
        this.progress = progress;
    }

    @Override
    public Unit invoke(SectionListener listener) {
        listener.onUrlChanged(this.url, this.progress);
        return Unit.INSTANCE;
    }
}
