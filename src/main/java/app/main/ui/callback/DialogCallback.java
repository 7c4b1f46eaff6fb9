package app.main.ui.callback;

import app.main.ui.dialog.DialogController;

/* Hears the events of the browser dialog that a section opens. */
public interface DialogCallback {
    void onDialogReady(DialogController dialogController);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onClosed();
}
