/*
 * Reacts to URL changes in one web section. The section is renamed MY PROFILE when the activity
 * judges the URL to be a profile page. Every change also asks the activity to apply the
 * orientation for the new URL at this section's index.
 */
package app.webui;

import com.mivario.rfpulsev3.MainActivity;

import app.web.framework.core.section.WebSection;
import app.web.framework.core.section.listener.Section;

public final class SectionUrlListener extends Section {
    public final int index;
    public final WebSection section;
    public final SectionsManager sectionsManager;

    public SectionUrlListener(SectionsManager sectionsManager, WebSection section, int index) {
        this.sectionsManager = sectionsManager;
        this.section = section;
        this.index = index;
    }

    @Override
    public void onUrlChanged(String url, int progress) {
        if (MainActivity.isProfilePage(this.sectionsManager.activity, 0, url, 1)) {
            this.section.setTitle("MY PROFILE");
        }
        this.sectionsManager.activity.applyOrientation(url, this.index);
    }
}
