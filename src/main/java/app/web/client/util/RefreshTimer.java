package app.web.client.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The timer and task of a repeated refresh: the first run after delay ms, then every period ms.
 */
public final class RefreshTimer {
    public final long delay;
    public final long period;
    public Timer timer;
    public TimerTask task;
    /** The refresh itself runs on the main thread, through this handler. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RefreshTimer(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }
}
