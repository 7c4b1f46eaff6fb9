/*
 * Robolectric tests of AlertsFragment. Each test seeds a fresh SDK inbox with messages dated some
 * minutes back, shows the fragment in a new activity, and reads the rows, the recent and earlier
 * labels and the empty view back as strings. Rows tapped in the fragment arrive through the
 * callback given to its constructor and are collected for checking.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.engine.internal.core.inbox.InboxMessage;
import app.sdk.SdkTesting;
import app.tracking.sdk.core.AnalyticsSdk;
import app.tracking.sdk.core.push.PushNotification;

import com.rodanandfields.com.rf.pulse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertsFragmentTest {
    private static final long MINUTE = 60000L;
    private static final int SHOWN = View.VISIBLE;
    private static final int HIDDEN = View.GONE;
    /**
     * Receives every alert the fragment forwards on a row tap, through clicked::add in show().
     */
    private final List<Alert> clicked = new ArrayList<>();
    private AnalyticsSdk sdk;

    @Before
    public void start() {
        sdk = SdkTesting.start();
    }

    private void stored(String id, long minutesAgo) {
        // Title and body are 'T' and 'B' plus the id, so row() output such as 'Tmin|Bmin|...'
        // identifies the message. The date is now minus minutesAgo minutes.
        sdk.inbox.store.add(new InboxMessage(id, "T" + id, "B" + id, null, null,
                new Date(System.currentTimeMillis() - minutesAgo * MINUTE), false), "filter_notification");
    }

    private View show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertsFragment fragment = new AlertsFragment(clicked::add);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the main thread's pending work so the lists are filled before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    /**
     * Joins the visibility ints of the two labels and the empty view with spaces, for comparison
     * with SHOWN/HIDDEN strings.
     */
    private static String labels(View view) {
        return view.findViewById(R.id.ll_recent_label).getVisibility() + " " + view.findViewById(R.id.ll_earlier_label).getVisibility()
                + " " + view.findViewById(R.id.fl_no_notifications).getVisibility();
    }

    private static String row(View view, int list, int index) {
        View row = ((RecyclerView) view.findViewById(list)).getChildAt(index);
        return ((TextView) row.findViewById(R.id.tv_alert_title)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_alert_body)).getText()
                + "|" + ((TextView) row.findViewById(R.id.tv_alert_date)).getText();
    }

    @Test
    public void listsPushesNewestFirstSplitByAgeWithRelativeTimes() {
        // 3*1440+60 = 4381 minutes, three days and an hour back, lands in the earlier list as '4
        // days ago'. The 90-minute message shows as '2 hours ago'.
        stored("old", 3 * 1440 + 60);
        stored("hour", 90);
        stored("min", 5);
        // A push handled just now joins the inbox and is listed first, as 'moments ago'.
        sdk.pushHandler.handleNotification(PushNotification.parse("{\"id\":\"new\",\"title\":\"Tnew\",\"body\":\"Bnew\"}"), false);
        View view = show();
        assertEquals(3, ((RecyclerView) view.findViewById(R.id.rv_recent_alerts_list)).getAdapter().getItemCount());
        assertEquals("Tnew|Bnew|moments ago", row(view, R.id.rv_recent_alerts_list, 0));
        assertEquals("Tmin|Bmin|5 minutes ago", row(view, R.id.rv_recent_alerts_list, 1));
        assertEquals("Thour|Bhour|2 hours ago", row(view, R.id.rv_recent_alerts_list, 2));
        assertEquals("Told|Bold|4 days ago", row(view, R.id.rv_earlier_alerts_list, 0));
        assertEquals(SHOWN + " " + SHOWN + " " + HIDDEN, labels(view));
    }

    @Test
    public void tappingAnUnreadRowMarksItReadRepaintsAndForwards() {
        stored("m", 5);
        View row = ((RecyclerView) show().findViewById(R.id.rv_recent_alerts_list)).getChildAt(0);
        row.performClick();
        assertTrue(sdk.inbox.get("m").isRead());
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals("m", clicked.get(0).id);
        assertTrue(clicked.get(0).isRead);
    }

    @Test
    public void labelsFollowTheirListsAndNoNotificationsViewShowsOnlyWhenBothAreEmpty() {
        // Each show() builds a new activity, so the second call sees the message stored after the
        // first. 2*1440 minutes, two days back, fills only the earlier list.
        assertEquals(HIDDEN + " " + HIDDEN + " " + SHOWN, labels(show()));
        stored("old", 2 * 1440);
        assertEquals(HIDDEN + " " + SHOWN + " " + HIDDEN, labels(show()));
    }
}
