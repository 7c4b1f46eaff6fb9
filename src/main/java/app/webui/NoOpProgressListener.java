/*
 * Progress callback that ignores the progress view it is given.
 */
package app.webui;

import android.view.View;

import app.main.ui.callback.ProgressCallback;

public final class NoOpProgressListener extends ProgressCallback {
    @Override
    public void onProgressView(View progressView) {
    }
}
