/*
 * Keeps a presenter reference while implementing ScreenListener with no methods of its own, so
 * every callback follows the interface's defaults.
 */
package app.main;

import app.browser.links.screen.callbacks.ScreenListener;

import com.mivario.mobile.framework.MainScreenPresenter;

public final class SectionCallback implements ScreenListener {
    public final MainScreenPresenter presenter;

    public SectionCallback(MainScreenPresenter presenter) {
        this.presenter = presenter;
    }
}
