/*
 * Refresh listener that answers each refresh request by calling refresh(true) on the one web
 * section it was built for.
 */
package app.webui;

import app.web.framework.core.section.WebSection;
import app.main.section.listener.RefreshListener;

public final class SectionRefreshListener implements RefreshListener {
    public final WebSection section;

    public SectionRefreshListener(WebSection section) {
        this.section = section;
    }

    @Override
    public void onRefresh() {
        this.section.refresh(true);
    }
}
