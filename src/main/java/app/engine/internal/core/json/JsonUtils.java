/*
 * Turns inbox messages into the JSON objects a page reads, one per message, with the date as UTC
 * ISO text and read as a boolean.
 */
package app.engine.internal.core.json;

import app.engine.internal.DateUtils;
import app.engine.internal.core.inbox.InboxMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inbox messages as the page reads them.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject toJson(InboxMessage message) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", message.getId());
            // org.json removes a key whose value is null, so a null title, body, link or category
            // is missing from the object rather than set to null.
            json.put("title", message.getTitle());
            json.put("body", message.getBody());
            json.put("deepLinkUrl", message.getDeepLinkUrl());
            json.put("category", message.getCategory());
            json.put("receivedDate", DateUtils.format(message.getReceivedDate()));
            json.put("read", message.isRead());
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * Null gives an empty array.
     */
    public static JSONArray toJsonArray(Iterable<InboxMessage> messages) {
        JSONArray array = new JSONArray();
        if (messages != null) {
            for (InboxMessage message : messages) {
                array.put(toJson(message));
            }
        }
        return array;
    }
}
