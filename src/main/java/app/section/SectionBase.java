package app.section;

import android.content.Intent;
import android.view.View;

import app.browser.links.screen.callbacks.ScreenListener;
import app.browser.links.section.ProgressViewProvider;
import sdk.bridge.SectionBridge;
import sdk.section.delegate.SectionStateDelegate;

/* One section of the screen: its view, its bridge and what the screen tells it. */
public interface SectionBase {
    SectionBridge provideBridge();

    /* Must be called before createView. */
    void setProgressDelegate(ProgressViewProvider delegate);

    View createView();

    void onActivated();

    void onDeactivated();

    boolean onActivityResult(int requestCode, int resultCode, Intent intent);

    boolean onBackPressed();

    void reload();

    void refresh();

    void setStateDelegate(SectionStateDelegate delegate);

    void setCallback(ScreenListener callback);
}
