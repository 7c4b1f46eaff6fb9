package app.main;

import app.main.ui.callback.UrlHandler;
import app.web.framework.core.section.WebSection;

import com.mivario.mobile.framework.MainScreenPresenter;

public final class SectionUrlHandler implements UrlHandler {
    public final WebSection handler;
    public final MainScreenPresenter presenter;

    public SectionUrlHandler(WebSection homeSection, MainScreenPresenter presenter) {
        this.handler = homeSection;
        this.presenter = presenter;
    }

    @Override
    public boolean handleUrl(String url){
        // URLs the home section can handle give false here, without checking or selecting any
        // other section.
        if (this.handler.canHandleUrl(url)) {
            return false;
        }
        int i = 0;
        for (Object t : this.presenter.sections) {
            int index = i + 1;
            // The first matching section wins: it loads the URL, becomes selected and yields true,
            // and later sections go unchecked.
            if (((WebSection) t).canHandleUrl(url)) {
                ((WebSection) t).getController().loadUrl(url);
                // i is the matched section's position in sections, counted from 0.
                this.presenter.selectSection(i);
                return true;
            } else {
                i = index;
            }
        }
        return false;
    }
}
