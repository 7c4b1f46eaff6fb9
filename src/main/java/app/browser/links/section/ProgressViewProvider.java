package app.browser.links.section;

import android.view.View;

/* Gives the view that a section shows in its progress container while a page loads. */
public interface ProgressViewProvider {
    View getProgressView();
}
