/*
 * Binds a list of Alert objects to RecyclerView rows, showing title, body, a relative age and a
 * background colour that sets read rows apart from unread ones. The adapter keeps the caller's
 * list and reads from it both when binding and when a row is clicked. On a click, the nested view
 * holder marks the alert read, forwards its id to the SDK inbox when the SDK is ready, and then
 * passes the alert to the optional listener.
 */
package app.alerts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sdk.SdkFacade;

import com.rodanandfields.com.rf.pulse.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

public final class AlertsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the caller passed in; getItemCount, binding and clicks all index into
     * it.
     */
    public List<Alert> mAlertsList;
    /**
     * May be null, in which case the date text stays empty.
     */
    public final Context context;
    public final OnAlertClickListener listener;

    public AlertsAdapter(Context context, List<Alert> mAlertsList, OnAlertClickListener listener) {
        Intrinsics.checkNotNullParameter(mAlertsList, "mAlertsList");
        this.context = context;
        this.mAlertsList = mAlertsList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.mAlertsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Positions past the end of the list and holders of any other type are left as they are.
        if (position < this.mAlertsList.size() && (holder instanceof AlertViewHolder)) {
            AlertViewHolder viewHolder = (AlertViewHolder) holder;
            viewHolder.titleView.setText(this.mAlertsList.get(position).title);
            viewHolder.bodyView.setText(this.mAlertsList.get(position).body);
            // Holders are reused, so both branches must set a colour; otherwise a recycled row
            // could keep the previous alert's tint.
            if (this.mAlertsList.get(position).isRead) {
                viewHolder.rowView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                viewHolder.rowView.setBackgroundColor(Color.parseColor("#F2FAFF"));
            }
            Date date = this.mAlertsList.get(position).receivedDate;
            Intrinsics.checkNotNullParameter(date, "date");
            // Elapsed time is truncated to whole seconds and then to whole minutes. A date in the
            // future gives a negative count, which fails every range below and shows moments ago.
            long secondsElapsed = (System.currentTimeMillis() - date.getTime()) / 1000;
            long minutesPerHour = 60;
            long minutesElapsed = secondsElapsed / 60;
            long minutesPerDay = 1440;
            String dateText = "";
            // Relative time: days beyond a day, hours beyond an hour, then minutes.
            if (this.context != null) {
                // Days are rounded up: 1441 and 1500 minutes both give ceil(x / 1440) = 2 days.
                // Exactly 1440 minutes is not over a day and shows 24 hours, 90 minutes shows
                // ceil(1.5) = 2 hours, and 0 minutes shows moments ago.
                if (minutesElapsed > minutesPerDay) {
                    int days = (int) Math.ceil((double) minutesElapsed / minutesPerDay);
                    dateText = this.context.getString(R.string.x_days_ago, days);
                    Intrinsics.checkNotNullExpressionValue(dateText, "context.getString(\n     …t()\n                    )");
                } else if (minutesPerHour <= minutesElapsed && minutesPerDay >= minutesElapsed) {
                    dateText = this.context.getString(R.string.x_hours_ago, (int) Math.ceil((double) minutesElapsed / minutesPerHour));
                    Intrinsics.checkNotNullExpressionValue(dateText, "context.getString(\n     …t()\n                    )");
                } else if (1 <= minutesElapsed && 59 >= minutesElapsed) {
                    dateText = this.context.getString(R.string.x_minutes_ago, minutesElapsed);
                    Intrinsics.checkNotNullExpressionValue(dateText, "context.getString(R.stri…, amountOfMinutesElapsed)");
                } else {
                    dateText = "moments ago";
                }
            }
            viewHolder.dateView.setText(dateText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so the RecyclerView attaches the row itself; viewType is ignored,
        // and every row uses the same layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alert, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new AlertViewHolder(itemView);
    }

    /**
     * An inner class, so onClick reads the adapter's current list and listener.
     */
    public final class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rowView;
        public final TextView titleView;
        public final TextView bodyView;
        public final TextView dateView;

        public AlertViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rowView = view;
            // The whole row is the click target, not only its text views.
            view.setOnClickListener(this);
            View foundTitle = rowView.findViewById(R.id.tv_alert_title);
            Intrinsics.checkNotNullExpressionValue(foundTitle, "view.findViewById(R.id.tv_alert_title)");
            this.titleView = (TextView) foundTitle;
            View foundBody = rowView.findViewById(R.id.tv_alert_body);
            Intrinsics.checkNotNullExpressionValue(foundBody, "view.findViewById(R.id.tv_alert_body)");
            this.bodyView = (TextView) foundBody;
            View foundDate = rowView.findViewById(R.id.tv_alert_date);
            Intrinsics.checkNotNullExpressionValue(foundDate, "view.findViewById(R.id.tv_alert_date)");
            this.dateView = (TextView) foundDate;
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time, so it follows the holder after it has been
            // reused for another row.
            Alert alert = mAlertsList.get(getAdapterPosition());
            if (!alert.isRead) {
                // The flag is changed on the shared Alert, so a later rebind keeps the read
                // colour. The id is forwarded only when the SDK is ready.
                alert.isRead = true;
                String[] ids = {alert.id};
                if (SdkFacade.isReady(SdkFacade.instance)) {
                    SdkFacade.instance.inbox.markAsRead(ids);
                }
                // The clicked row is recoloured here directly, since the adapter is not asked to
                // rebind it after the flag changes.
                if (v != null) {
                    v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
            // The listener is called on every click, whether or not the alert was already read,
            // and only after the read handling above.
            if (listener != null) {
                listener.onAlertClicked(mAlertsList.get(getAdapterPosition()));
            }
        }
    }

    public interface OnAlertClickListener {
        void onAlertClicked(Alert alert);
    }
}
