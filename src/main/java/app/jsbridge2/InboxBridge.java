/*
 * Lets web content read and change inbox messages through the shared SDK instance. Each call
 * checks readiness first. Changes are dropped when the instance is not ready, and reads then
 * return null for one message or the serialised form of a null list for all.
 */
package app.jsbridge2;

import android.webkit.JavascriptInterface;

import app.engine.internal.core.inbox.InboxManager;
import app.engine.internal.core.inbox.InboxMessage;
import app.engine.internal.core.json.JsonUtils;
import app.sdk.SdkFacade;

import org.json.JSONObject;

public class InboxBridge {
  @JavascriptInterface
  public void markAsRead(String... ids) {
    if (SdkFacade.isReady(SdkFacade.instance)) {
      SdkFacade.instance.inbox.markAsRead(ids);
    }
  }

  @JavascriptInterface
  public void markAsUnread(String... ids) {
    if (SdkFacade.isReady(SdkFacade.instance)) {
      InboxManager inbox = SdkFacade.instance.inbox;
      // Null or empty ids skip the store call, so markAsUnread() with no arguments does nothing.
      if (ids != null && ids.length != 0) {
        // -1 marks the given messages as unread
        inbox.store.setReadStatus(-1, ids);
      }
    }
  }

  @JavascriptInterface
  public void delete(String... ids) {
    if (SdkFacade.isReady(SdkFacade.instance)) {
      SdkFacade.instance.inbox.delete(ids);
    }
  }

  @JavascriptInterface
  public String get(String id) {
    InboxMessage inboxMessage = SdkFacade.isReady(SdkFacade.instance)
        ? SdkFacade.instance.inbox.get(id)
        : null;
    JSONObject json = inboxMessage != null ? JsonUtils.toJson(inboxMessage) : null;
    // The result is null when the instance is not ready, when no message matches id, or when
    // serialisation yields no object.
    return json != null ? json.toString() : null;
  }


  @JavascriptInterface
  public String getAll() {
    // When the instance is not ready, toJsonArray receives null, and its result is turned into a
    // string either way.
    return JsonUtils.toJsonArray(
        SdkFacade.isReady(SdkFacade.instance) ? SdkFacade.instance.inbox.store.getMessages("filter_in_app") : null)
        .toString();
  }
}
