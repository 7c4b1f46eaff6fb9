package app.main;

import app.repository.CartListener;
import app.web.framework.core.section.WebSection;

import com.mivario.mobile.framework.MainScreenPresenter;

/**
 * Pager value listener that keeps only the presenter's current section running.
 */
public final class SectionPagerListener implements CartListener {
    public final MainScreenPresenter presenter;

    public SectionPagerListener(MainScreenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onValueSet(int i) {
    }

    @Override
    public void onValueChanged(int i) {
        // currentIndex is read at call time, so with three sections and index 2, sections 0 and 1
        // are stopped and section 2 keeps running.
        int position = 0;
        for (WebSection section : this.presenter.sections) {
            if (position != this.presenter.currentIndex) {
                section.getController().stop();
            }
            position++;
        }
    }
}
