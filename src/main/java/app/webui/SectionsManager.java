/*
 * Wraps the main activity so that all of its web sections can be reloaded, enabled or disabled
 * together.
 */
package app.webui;

import com.mivario.rfpulsev3.MainActivity;

import app.web.framework.core.section.WebSection;

import java.util.Iterator;

public final class SectionsManager {
    public final MainActivity activity;

    public SectionsManager(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void reloadSections() {
        // With no section controllers, the activity's single web page section is reloaded instead.
        if (!this.activity.getSectionControllers().isEmpty()) {
            Iterator<WebSection> it = this.activity.getSectionControllers().iterator();
            while (it.hasNext()) {
                it.next().reload();
            }
            return;
        }
        this.activity.getWebPageSection().reload();
    }

    /**
     * There is no such fallback here: when there are no controllers, nothing is enabled or
     * disabled.
     */
    public final void setSectionsEnabled(boolean enable) {
        Iterator<WebSection> it = this.activity.getSectionControllers().iterator();
        while (it.hasNext()) {
            it.next().setEnabled(enable);
        }
    }
}
