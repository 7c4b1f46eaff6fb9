package app.webui;

import app.main.section.SectionController;
import app.main.section.listener.RefreshListener;

/**
 * Pull-to-refresh always calls refresh with true for its section.
 */
public final class SectionRefreshListener implements RefreshListener {
    public final SectionController section;

    public SectionRefreshListener(SectionController section) {
        this.section = section;
    }

    @Override
    public void onRefresh() {
        this.section.refresh(true);
    }
}
