/*
 * Builds every part of the SDK in the constructor over one Database, then serves as the Tracker
 * that components register with. Each registration gets an InitEvent wrapping the shared analytics
 * part.
 */
package app.tracking.sdk.core;

import android.content.Context;

import app.engine.internal.core.InitEvent;
import app.engine.internal.core.attributes.UserAttributeStore;
import app.engine.internal.core.database.Database;
import app.engine.internal.core.inbox.InboxManager;
import app.engine.internal.core.inbox.MessageStore;
import app.engine.internal.core.tracking.Analytics;
import app.sdk.SdkFacade;
import app.sdk.listener.SdkComponent;
import app.tracking.core.Tracker;
import app.tracking.sdk.core.push.PushHandler;
import app.tracking.sdk.core.push.TokenManager;

/**
 * The SDK instance: its parts share one database, kept in a file when the options are persistent
 * and in memory otherwise.
 */
public final class AnalyticsSdk implements Tracker {
    public final Analytics analytics;
    public final InboxManager inbox;
    public final UserAttributeStore userAttributes;
    public final PushHandler pushHandler;
    public final TokenManager tokenManager = new TokenManager();

    public AnalyticsSdk(Context context, SdkFacade.SdkOptions options) {
        // The options decide only the name given to the database: "sdk.db" when persistent, null
        // otherwise.
        Database database = new Database(context, options.persistent ? "sdk.db" : null);
        analytics = new Analytics(database);
        inbox = new InboxManager(new MessageStore(database));
        userAttributes = new UserAttributeStore(database);
        // The push handler writes to the store the inbox exposes, so stored pushes land where the
        // inbox keeps its messages.
        pushHandler = new PushHandler(context, inbox.store);
    }

    @Override
    public void register(SdkComponent component) {
        // A new InitEvent each call, but every component receives the same analytics instance.
        component.onInit(new InitEvent(analytics));
    }
}
