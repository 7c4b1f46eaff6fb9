package app.alerts2;

import app.alerts.Alert;
import app.alerts.AlertsAdapter;
import app.alerts.AlertsFragment;
import app.main.MainScreenActivity;
import app.web.client.util.SingletonHolder;

/**
 * Shows the alerts list over the main screen. A request made while the screen still loads waits
 * until the content is ready and the progress overlay is gone. A tapped alert closes the list and
 * its deep link goes to the main screen.
 */
public final class AlertPresenter implements AlertsAdapter.OnAlertClickListener {
    public static final SingletonHolder<AlertPresenter, MainScreenActivity> holder = new SingletonHolder<>(AlertPresenter::new);
    public static final String ALERTS_FRAGMENT_TAG = "ALERTS_FRAGMENT_TAG";

    public final MainScreenActivity activity;
    public boolean contentReady;
    public boolean progressHidden;
    public boolean pending;

    public AlertPresenter(MainScreenActivity activity) {
        this.activity = activity;
    }

    /** Shows the list now, or, when waitForContent is set, once the screen has loaded. */
    public void showAlerts(boolean waitForContent) {
        if (waitForContent && !(contentReady && progressHidden)) {
            pending = true;
        } else {
            showAlertFragment();
        }
    }

    public void showAlertFragment() {
        pending = false;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AlertsFragment(this), ALERTS_FRAGMENT_TAG)
                .addToBackStack(ALERTS_FRAGMENT_TAG)
                .commit();
    }

    public void onContentReady() {
        contentReady = true;
    }

    public void onProgressHidden() {
        progressHidden = true;
        if (pending && contentReady) {
            showAlertFragment();
        }
    }

    @Override
    public void onAlertClicked(Alert alert) {
        activity.getSupportFragmentManager().popBackStack();
        activity.presenter.handleDeepLink(alert.deepLinkUrl);
    }
}
