package app.jsbridge2;

import android.webkit.JavascriptInterface;

import app.main.AnalyticsKt;
import app.engine.internal.core.inbox.InboxManager;
import app.engine.internal.core.inbox.InboxMessage;
import app.engine.internal.core.json.JsonUtils;
import app.sdk.SdkFacade;

import org.json.JSONObject;

/**
 * Offers the same read, unread and delete calls as InboxBridge. get and getAll read through
 * AnalyticsKt instead of the inbox store; AnalyticsKt checks readiness.
 */
public class InboxCompatBridge {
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

  /**
   * Returns null when findMessage has no entry for id.
   */
  @JavascriptInterface
  public String get(String id) {
    InboxMessage inboxMessage = AnalyticsKt.findMessage(id);
    JSONObject json = inboxMessage != null ? JsonUtils.toJson(inboxMessage) : null;
    return json != null ? json.toString() : null;
  }

  /**
   * Serialises whatever getNotifications returns as a JSON array string.
   */
  @JavascriptInterface
  public String getAll() {
    return JsonUtils.toJsonArray(
        AnalyticsKt.getNotifications())
        .toString();
  }
}
