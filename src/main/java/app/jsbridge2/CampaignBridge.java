/*
 * Lets web content in a campaign log actions, close the campaign and keep per-campaign string
 * values. Each script call reads the campaign id from the host at the moment of the call.
 * logAction, setData and getData run the same guards in order: initialization, then campaign id,
 * then a non-empty argument. Stored values live in the shared preferences held by Storage, under
 * keys that join the campaign id and the caller's key.
 */
package app.jsbridge2;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.main.AnalyticsKt;
import app.engine.internal.core.InitEvent;
import app.engine.internal.core.Storage;
import app.engine.internal.core.campaign.display.model.CampaignKind;
import app.engine.internal.core.tracking.Analytics;
import app.engine.internal.core.tracking.event.TriggerType;
import app.engine.internal.core.util.Logger;
import app.sdk.SdkFacade;
import app.sdk.listener.SdkComponent;

import java.util.HashMap;

/**
 * Script bridge for one campaign. analytics stays null until onInit supplies it.
 * Until then, every script call except close logs an error and does nothing.
 */
public class CampaignBridge implements SdkComponent {
  public static final Logger logger = new Logger(CampaignBridge.class);
  public Analytics analytics;
  public CampaignHost host;

  public CampaignBridge(CampaignHost host) {
    this.host = host;
    AnalyticsKt.trackEvent(this);
  }

  public CampaignKind getView() {
    return host.getView();
  }

  @Override public void onInit(InitEvent event) {
    analytics = event.analytics;
  }

  @JavascriptInterface
  public void close() {
    // Delegates straight to the host with no guard, so closing works before initialization and
    // with a null campaign id.
    host.close();
  }

  @JavascriptInterface
  public void logAction(String action) {
    // The guards run in this order, so an uninitialized SDK is the error reported even when the id
    // or the action is also missing.
    if (analytics == null) {
      logger.log("Can't log action \"" + action + "\" : SDK is not initialized", SdkFacade.LogLevel.Error);
      return;
    }
    String campaignId = host.getCampaignId();
    if (campaignId == null) {
      logger.log("Can't log action \"" + action + "\" : campaign identifier is null", SdkFacade.LogLevel.Error);
      return;
    }
    if (TextUtils.isEmpty(action)) {
      logger.log("Can't log a null or empty action", SdkFacade.LogLevel.Error);
      return;
    }
    // The event carries exactly two entries, for example campaign_id "c1" and action "tap", and is
    // sent with the automatic trigger type.
    HashMap<String, String> payload = new HashMap<>();
    payload.put("campaign_id", campaignId);
    payload.put("action", action);
    analytics.sendEventWithMap(TriggerType.AUTOMATIC, "FALogNameCampaignAction", payload);
  }

  @JavascriptInterface
  public void setData(String key, String value) {
    if (analytics == null) {
      logger.log("Can't set data with key \"" + key + "\" and value \"" + value + "\" : SDK is not initialized", SdkFacade.LogLevel.Error);
      return;
    }
    String campaignId = host.getCampaignId();
    if (campaignId == null) {
      logger.log("Can't set data with key \"" + key + "\" and value \"" + value + "\" : campaign identifier is null", SdkFacade.LogLevel.Error);
      return;
    }
    if (TextUtils.isEmpty(key)) {
      logger.log("Can't set data with a null or empty key", SdkFacade.LogLevel.Error);
      return;
    }
    SharedPreferences prefs = Storage.INSTANCE.prefs;
    // With no preferences available the write is skipped without any log, unlike the guard
    // failures above. A null value reaches putString, which SharedPreferences treats as removing
    // the key.
    if (prefs != null) {
      // The preference key is the campaign id and key with a colon between. For example, campaign "c1"
      // with key "score" is stored as "c1:score". apply writes asynchronously.
      prefs.edit().putString(campaignId + ":" + key, value).apply();
    }
  }

  @JavascriptInterface
  public String getData(String key) {
    // Every failure path returns null, the same result as a missing key, so a script caller cannot
    // tell a failed guard from an absent value.
    if (analytics == null) {
      logger.log("Can't get data with key \"" + key + "\" : SDK is not initialized", SdkFacade.LogLevel.Error);
      return null;
    }
    String campaignId = host.getCampaignId();
    if (campaignId == null) {
      logger.log("Can't get data with key \"" + key + "\" : campaign identifier is null", SdkFacade.LogLevel.Error);
      return null;
    }
    if (TextUtils.isEmpty(key)) {
      logger.log("Can't get data with a null or empty key", SdkFacade.LogLevel.Error);
      return null;
    }
    SharedPreferences prefs = Storage.INSTANCE.prefs;
    // Uses the same campaignId:key format as setData, so getData("score") in campaign c1 reads
    // what setData("score", v) wrote in that campaign.
    return prefs != null ? prefs.getString(campaignId + ":" + key, null) : null;
  }
}
