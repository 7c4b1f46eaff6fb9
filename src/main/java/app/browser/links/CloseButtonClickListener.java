/*
 * Click handler that calls the fragment's closeWindow, the same call that
 * BrowserCloseWindowDelegate makes when a page closes itself.
 */
package app.browser.links;

import android.view.View;

/* The close button closes the browser dialog. */
public final class CloseButtonClickListener implements View.OnClickListener {
    public final BrowserDialogFragment fragment;

    public CloseButtonClickListener(BrowserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closeWindow();
    }
}
