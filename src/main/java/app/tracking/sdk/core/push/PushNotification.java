package app.tracking.sdk.core.push;

import app.campaign.InAppCampaign;
import app.engine.internal.core.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A push message's JSON payload: {"id", "title", "body", "deepLinkUrl", "category", "campaign"},
 * all optional; a message without an id gets a new one. "campaign" holds the fields of an
 * InAppCampaign and makes the push an in-app message.
 */
public final class PushNotification {
    private static final Logger logger = new Logger(PushNotification.class);

    public final String id;
    public final String title;
    public final String body;
    public final String deepLinkUrl;
    public final String category;
    public final InAppCampaign campaign;

    private PushNotification(JSONObject json) {
        id = json.optString("id", UUID.randomUUID().toString());
        title = json.optString("title", null);
        body = json.optString("body", null);
        deepLinkUrl = json.optString("deepLinkUrl", null);
        category = json.optString("category", null);
        JSONObject campaignJson = json.optJSONObject("campaign");
        campaign = campaignJson == null ? null : new Gson().fromJson(campaignJson.toString(), InAppCampaign.class);
    }

    /**
     * Null, with an error logged, when json is missing or no JSON object.
     */
    public static PushNotification parse(String json) {
        try {
            return new PushNotification(new JSONObject(json));
        } catch (JSONException | JsonParseException | NullPointerException e) {
            logger.error("Cannot read push payload: " + json);
            return null;
        }
    }
}
