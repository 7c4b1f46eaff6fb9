/*
 * Stores each handled push as an inbox message first, so it is in the inbox whichever way it is
 * then shown. A notification push goes to the status bar on the "messages" channel, opening the
 * app, with its deep link when there is one; an in-app push starts DialogActivity with the
 * campaign as an extra.
 */
package app.tracking.sdk.core.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.engine.internal.core.inbox.InboxMessage;
import app.engine.internal.core.inbox.MessageStore;

import com.followapps.android.internal.activities.DialogActivity;

import com.rodanandfields.com.rf.pulse.R;

import java.util.Date;

/**
 * Stores a received push as an inbox message; one delivered as a notification (not in-app) is
 * stored under "filter_notification" and posted to the status bar, an in-app one is stored under
 * "filter_in_app" and its campaign shown by DialogActivity.
 */
public final class PushHandler {
    private static final String CHANNEL = "messages";
    private final Context context;
    private final MessageStore store;

    public PushHandler(Context context, MessageStore store) {
        this.context = context;
        this.store = store;
    }

    public void handleNotification(PushNotification push, boolean inApp) {
        // The message is dated at handling time, not from the payload.
        store.add(new InboxMessage(push.id, push.title, push.body, push.deepLinkUrl, push.category, new Date(), false),
                inApp ? "filter_in_app" : "filter_notification");
        if (!inApp) {
            post(push);
        } else {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
            // activity.
            context.startActivity(new Intent(context, DialogActivity.class)
                    .putExtra(DialogActivity.EXTRA_CAMPAIGN, push.campaign).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void post(PushNotification push) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating an existing channel keeps the user's settings for it, so this can run on
        // every post.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.push_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.title)
                .setContentText(push.body)
                .setAutoCancel(true);
        // The app's launcher activity; a deep link, when given, rides on it as the intent's data.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (push.deepLinkUrl != null) {
            launch.setData(Uri.parse(push.deepLinkUrl));
        }
        // FLAG_IMMUTABLE states the mutability that PendingIntent requires on recent Android
        // versions.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        // The id is the hash of the push id, so a later push with the same id replaces the earlier
        // notification; different ids can still share a hash.
        manager.notify(push.id.hashCode(), builder.build());
    }
}
