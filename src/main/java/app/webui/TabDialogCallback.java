/*
 * Dialog callback for one tab. It ignores page start, page finish and close events, and once the
 * dialog is ready it hides the progress indicator of the section at its index.
 */
package app.webui;

import app.main.ui.callback.DialogCallback;
import app.main.ui.dialog.DialogController;

public final class TabDialogCallback implements DialogCallback {
    public final int index;
    public final SectionsManager sectionsManager;

    public TabDialogCallback(SectionsManager sectionsManager, int index) {
        this.sectionsManager = sectionsManager;
        this.index = index;
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onDialogReady(DialogController dialogController) {
        this.sectionsManager.activity.hideSectionProgress(this.index);
    }
}
