package app.tracking.sdk.core.push;

import app.engine.internal.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A push message's JSON payload: {"id", "title", "body", "deepLinkUrl", "category"}, all
 * optional; a message without an id gets a new one.
 */
public final class PushNotification {
    private static final Logger logger = new Logger(PushNotification.class);

    public final String id;
    public final String title;
    public final String body;
    public final String deepLinkUrl;
    public final String category;

    private PushNotification(JSONObject json) {
        id = json.optString("id", UUID.randomUUID().toString());
        title = json.optString("title", null);
        body = json.optString("body", null);
        deepLinkUrl = json.optString("deepLinkUrl", null);
        category = json.optString("category", null);
    }

    /**
     * Null, with an error logged, when json is missing or no JSON object.
     */
    public static PushNotification parse(String json) {
        try {
            return new PushNotification(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            logger.error("Cannot read push payload: " + json);
            return null;
        }
    }
}
