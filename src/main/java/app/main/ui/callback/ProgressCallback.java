package app.main.ui.callback;

import android.view.View;

/* Hears the progress view that a section has just put in place. */
public abstract class ProgressCallback {
    public abstract void onProgressView(View progressView);
}
