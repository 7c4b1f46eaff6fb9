/*
 * URL handler for one section that passes links it cannot show to the first section in the
 * presenter's list that can, then switches the screen to that section.
 */
package app.main;

import app.main.ui.callback.UrlHandler;
import app.web.framework.core.section.WebSection;

import com.mivario.mobile.framework.MainScreenPresenter;

public final class SectionUrlHandler implements UrlHandler {
    public final WebSection section;
    public final MainScreenPresenter presenter;

    public SectionUrlHandler(WebSection section, MainScreenPresenter presenter) {
        this.section = section;
        this.presenter = presenter;
    }

    @Override
    public boolean handleUrl(String url){
        // URLs this section can handle itself give false here, without checking or selecting any
        // other section.
        if (this.section.canHandleUrl(url)) {
            return false;
        }
        // The loop walks all sections, including this one, but this one cannot match because that
        // case returned above.
        int i = 0;
        for (WebSection other : this.presenter.sections) {
            if (other.canHandleUrl(url)) {
                other.getController().loadUrl(url);
                // Sections A, B, C with this handler on A and a URL only C accepts: C loads it,
                // section 2 is selected and true is returned. If none accept it, false is returned
                // and nothing changes.
                this.presenter.selectSection(i);
                return true;
            } else {
                i++;
            }
        }
        return false;
    }
}
