/*
 * Section listener that runs once the home section first reports a URL ready: it hides the
 * progress indicator, unregisters itself from the home section's controller, then either handles a
 * pending deep link or starts loading every non-home section.
 */
package app.main;

import app.web.framework.core.section.WebSection;
import app.web.framework.core.section.listener.Section;

import com.mivario.mobile.framework.MainScreenPresenter;

import timber.log.Timber;

public final class FirstPageReadyCallback extends Section {
    public final MainScreenPresenter presenter;

    public FirstPageReadyCallback(MainScreenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUrlReady(String url) {
        Timber.d("First page have reached readiness");
        this.presenter.view.hideProgress();
        // Removing itself here means later readiness events on the home section do not repeat this
        // setup.
        this.presenter.sections.get(this.presenter.view.getHomeSectionIndex()).getController().removeListener(this);
        String deepLinkUrl = this.presenter.view.getDeepLinkUrl();
        // When the presenter handles the deep link, the other sections are not loaded by this
        // callback.
        if (!this.presenter.handleDeepLink(deepLinkUrl)) {
            int i = 0;
            for (WebSection section : this.presenter.sections) {
                // With home index 1 and four sections, sections 0, 2 and 3 are loaded and section
                // 1 is skipped.
                if (i != this.presenter.view.getHomeSectionIndex()) {
                    section.load();
                }
                i++;
            }
        }
    }
}
