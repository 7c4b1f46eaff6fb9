/*
 * Builds the alerts screen from the messages returned by AnalyticsKt.getNotifications. Each
 * message becomes an Alert, taken newest first, and goes into a recent list if it arrived within
 * the past day or an earlier list otherwise. Each list gets its own AlertsAdapter and vertical
 * RecyclerView. A section label is hidden when its list is empty, and an empty-state view shows
 * only when both lists are empty. Clicks from both adapters come back to this fragment, which
 * relays them to the listener it was built with.
 */
package app.alerts;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.AlertsAdapter.OnAlertClickListener;

import com.rodanandfields.com.rf.pulse.R;

import app.engine.internal.core.inbox.InboxMessage;
import app.main.AnalyticsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class AlertsFragment extends Fragment implements OnAlertClickListener {

    /**
     * Both lists are created fresh in each onCreateView, so they hold the messages present when
     * the view was made. They are null before that.
     */
    public List<Alert> mEarlierAlertsList;
    /**
     * May be null; clicks are then dropped.
     */
    public final OnAlertClickListener listener;
    public List<Alert> mRecentAlertsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.alerts_screen, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        this.mRecentAlertsList = new ArrayList();
        this.mEarlierAlertsList = new ArrayList();
        Iterable pushMessages = AnalyticsKt.getNotifications();
        Intrinsics.checkNotNullExpressionValue(pushMessages, "FollowAnalytics.Push.getAll()");
        // The messages are copied into a list so that the loop below can walk them in reverse.
        List messageList = CollectionsKt.toList(pushMessages);
        // Newest messages first.
        Iterator iterator = CollectionsKt.asReversed(messageList).iterator();
        while (iterator.hasNext()) {
            InboxMessage pushMessage = (InboxMessage) iterator.next();
            Intrinsics.checkNotNullExpressionValue(pushMessage, "pushMessage");
            String id = pushMessage.getId();
            Intrinsics.checkNotNullExpressionValue(id, "pushMessage.id");
            // The Alert copies the message's current read state, so messages already read are
            // drawn in the read colour. A null receivedDate makes this constructor throw.
            Alert alert = new Alert(id, pushMessage.getBody(), pushMessage.getTitle(), pushMessage.getDeepLinkUrl(), pushMessage.getCategory(), pushMessage.getReceivedDate(), pushMessage.isRead());
            long currentTimeMillis = System.currentTimeMillis();
            Date receivedDate = pushMessage.getReceivedDate();
            Intrinsics.checkNotNullExpressionValue(receivedDate, "pushMessage.receivedDate");
            // The test below is strict: a message received exactly DAY_IN_MILLIS (86,400,000 ms)
            // before now goes to the earlier list.
            List<Alert> list;
            // Alerts from the last 24 hours count as recent.
            if (receivedDate.getTime() > currentTimeMillis - DateUtils.DAY_IN_MILLIS) {
                list = this.mRecentAlertsList;
                // This branch and the matching ones below throw an uninitialized-property
                // exception, but they cannot be reached here, because both lists were assigned at
                // the top of this method.
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mRecentAlertsList");
                    throw null;
                }
            } else {
                list = this.mEarlierAlertsList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mEarlierAlertsList");
                    throw null;
                }
            }
            // Appends follow the reversed walk, so each list stays newest first.
            list.add(alert);
        }
        Context recentContext = getContext();
        List recentList = this.mRecentAlertsList;
        if (recentList != null) {
            // Passing this fragment as the listener routes clicks from both lists through
            // onAlertClicked.
            AlertsAdapter recentAdapter = new AlertsAdapter(recentContext, recentList, this);
            RecyclerView recentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recent_alerts_list);
            Intrinsics.checkNotNullExpressionValue(recentRecyclerView, "recentAlertsRecyclerView");
            // requireContext throws IllegalStateException when the fragment is not attached; its
            // result is not kept, so the call serves only as that check.
            requireContext();
            // getContext is read again for the layout manager, while the adapter keeps the context
            // read before the check.
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recentRecyclerView.setItemAnimator(new DefaultItemAnimator());
            recentRecyclerView.setAdapter(recentAdapter);
            Context earlierContext = getContext();
            List earlierList = this.mEarlierAlertsList;
            if (earlierList != null) {
                AlertsAdapter earlierAdapter = new AlertsAdapter(earlierContext, earlierList, this);
                RecyclerView earlierRecyclerView = (RecyclerView) view.findViewById(R.id.rv_earlier_alerts_list);
                Intrinsics.checkNotNullExpressionValue(earlierRecyclerView, "earlierAlertsRecyclerView");
                requireContext();
                earlierRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                earlierRecyclerView.setItemAnimator(new DefaultItemAnimator());
                earlierRecyclerView.setAdapter(earlierAdapter);
                View recentLabelView = view.findViewById(R.id.ll_recent_label);
                Intrinsics.checkNotNullExpressionValue(recentLabelView, "view.findViewById<Linear\u2026ut>(R.id.ll_recent_label)");
                LinearLayout recentLabel = (LinearLayout) recentLabelView;
                List<Alert> recentAlerts = this.mRecentAlertsList;
                if (recentAlerts != null) {
                    // GONE rather than INVISIBLE, so an empty section takes up no space.
                    recentLabel.setVisibility(recentAlerts.isEmpty() ? View.GONE : View.VISIBLE);
                    View earlierLabelView = view.findViewById(R.id.ll_earlier_label);
                    Intrinsics.checkNotNullExpressionValue(earlierLabelView, "view.findViewById<Linear\u2026t>(R.id.ll_earlier_label)");
                    LinearLayout earlierLabel = (LinearLayout) earlierLabelView;
                    List<Alert> earlierAlerts = this.mEarlierAlertsList;
                    if (earlierAlerts != null) {
                        earlierLabel.setVisibility(earlierAlerts.isEmpty() ? View.GONE : View.VISIBLE);
                        // The empty-state view shows only when both lists are empty. Example: no
                        // recent alerts and one earlier alert hides it.
                        FrameLayout noNotificationLabel = (FrameLayout) view.findViewById(R.id.fl_no_notifications);
                        if (this.mRecentAlertsList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mRecentAlertsList");
                            throw null;
                        } else if (this.mRecentAlertsList.isEmpty()) {
                            List<Alert> earlierForLabel = this.mEarlierAlertsList;
                            if (earlierForLabel != null) {
                                if (earlierForLabel.isEmpty()) {
                                    Intrinsics.checkNotNullExpressionValue(noNotificationLabel, "noNotificationLabel");
                                    noNotificationLabel.setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.checkNotNullExpressionValue(noNotificationLabel, "noNotificationLabel");
                                    noNotificationLabel.setVisibility(View.GONE);
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mEarlierAlertsList");
                                throw null;
                            }
                        } else {
                            Intrinsics.checkNotNullExpressionValue(noNotificationLabel, "noNotificationLabel");
                            noNotificationLabel.setVisibility(View.GONE);
                        }
                        return view;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mEarlierAlertsList");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mRecentAlertsList");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mEarlierAlertsList");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRecentAlertsList");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * listener may be null.
     */
    public AlertsFragment(OnAlertClickListener listener) {
        this.listener = listener;
    }

    /**
     * Relays the alert unchanged. When the click comes from an adapter row, the adapter has
     * already marked the alert read before this runs.
     */
    @Override
    public void onAlertClicked(Alert alert) {
        Intrinsics.checkNotNullParameter(alert, "alert");
        if (this.listener != null) {
            this.listener.onAlertClicked(alert);
        }
    }
}
