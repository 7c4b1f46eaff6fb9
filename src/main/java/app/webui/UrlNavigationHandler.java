package app.webui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.mivario.rfpulsev3.MainActivity;

import app.alerts2.AlertPresenter;
import app.main.AnalyticsKt;
import app.main.ui.callback.UrlHandler;

import app.sdk.SdkFacade;

import kotlin.text.StringsKt;

import timber.log.Timber;


public final class UrlNavigationHandler implements UrlHandler {
    public final int index;
    public final AlertPresenter alerts;
    public final SectionsManager sectionsManager;

    public UrlNavigationHandler(SectionsManager sectionsManager, AlertPresenter alerts, int index) {
        this.sectionsManager = sectionsManager;
        this.alerts = alerts;
        this.index = index;
    }

    @Override
    public boolean handleUrl(String url) {
        // A profile page logs an event, skips the other checks and returns false.
        if (MainActivity.isProfilePage(this.sectionsManager.activity, 0, url, 1)) {
            Timber.i("log event: profile page click");
            SdkFacade.logEvent("profile_page");
        } else if ("alerts://".equals(url)) {
            this.alerts.showAlertFragment();
            return true;
        } else if (StringsKt.contains(url, "google.com/maps", false) || StringsKt.contains(url, "geo:", false)) {
            Activity activity = this.sectionsManager.activity;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e("ERROR", "Activity was not found in method openUrlInMaps");
            }
            return true;
        } else if (StringsKt.endsWith(url, ".pdf", false)) {
            Activity activity = this.sectionsManager.activity;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app available to open the PDF
            }
            return true;
        } else if (!AnalyticsKt.isSiteHost(url)) {
            // Off-site URLs return false. This section's progress is hidden one second later on
            // the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    UrlNavigationHandler.this.sectionsManager.activity.hideSectionProgress(UrlNavigationHandler.this.index);
                }
            }, 1000L);
        }
        return false;
    }
}
