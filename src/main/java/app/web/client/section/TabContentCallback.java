package app.web.client.section;

import app.web.framework.core.section.WebSection;
import app.webui.SectionsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when a tab's section is selected: a section that has no page yet (a deep link handled at
 * launch skips loading the other sections) loads its content now.
 */
public final class TabContentCallback implements Function0<Unit> {
    public final SectionsManager sectionsManager;
    public final int index;

    public TabContentCallback(SectionsManager sectionsManager, int index) {
        this.sectionsManager = sectionsManager;
        this.index = index;
    }

    @Override
    public Unit invoke() {
        WebSection section = sectionsManager.activity.getSectionControllers().get(index);
        if (section.getUrl() == null) {
            section.load();
        }
        return Unit.INSTANCE;
    }
}
