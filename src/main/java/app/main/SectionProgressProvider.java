/*
 * Supplies section progress UI by forwarding each request to the presenter's view for its section
 * progress indicator, looked up anew on each call.
 */
package app.main;

import android.view.View;

import app.browser.links.section.ProgressViewProvider;

import com.mivario.mobile.framework.MainScreenPresenter;

public final class SectionProgressProvider implements ProgressViewProvider {
    public final MainScreenPresenter presenter;

    public SectionProgressProvider(MainScreenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getProgressView() {
        return this.presenter.view.getSectionProgress();
    }
}
