/*
 * On each tab selection, logs an analytics event named after the tab. It then tells that section
 * controller it was selected, unless the activity treats the tab as a profile page, and applies
 * the orientation for the section's URL.
 */
package app.webui;

import com.mivario.rfpulsev3.MainActivity;

import app.main.ui.tab.TabListener;
import app.sdk.SdkFacade;

import timber.log.Timber;

public final class TabSelectionListener extends TabListener {
    public final SectionsManager sectionsManager;

    public TabSelectionListener(SectionsManager sectionsManager) {
        this.sectionsManager = sectionsManager;
    }

    @Override
    public void onTabSelected(int index) {
        // Analytics name of the selected tab
        String type;
        switch (index) {
            case 0:
                type = "pulse_tab";
                break;
            case 1:
                type = "tasks_tab";
                break;
            case 2:
                type = "prospects_tab";
                break;
            case 3:
                type = "reports_tab";
                break;
            case 4:
                type = "more_tab";
                break;
            default:
                type = "";
                break;
        }
        // Indexes outside 0 to 4 map to an empty name and log no event, but they still reach the
        // section lookups below.
        if (type.length() > 0) {
            Timber.i("log event: " + type + " section");
            SdkFacade.logEvent(type);
        }
        if (!MainActivity.isProfilePage(this.sectionsManager.activity, index, null, 2)) {
            this.sectionsManager.activity.getSectionControllers().get(index).onSelected();
        }
        // An IllegalStateException while reading the section's URL is logged and swallowed, so
        // only the orientation step is skipped.
        try {
            MainActivity mainActivity = this.sectionsManager.activity;
            mainActivity.applyOrientation(mainActivity.getSectionControllers().get(index).getUrl(), index);
        } catch (IllegalStateException e) {
            Timber.d("webView url is null");
        }
    }
}
