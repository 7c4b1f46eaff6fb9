package app.web.client.util;

import java.util.TimerTask;

import kotlin.jvm.functions.Function0;

/**
 * Runs on the timer's thread and hands the action to the main thread.
 */
public final class RefreshTask extends TimerTask {
    public final RefreshTimer refreshTimer;
    public final Function0<?> action;

    public RefreshTask(RefreshTimer refreshTimer, Function0<?> action) {
        this.refreshTimer = refreshTimer;
        this.action = action;
    }

    @Override
    public void run() {
        refreshTimer.mainHandler.post(action::invoke);
    }
}
