package app.core;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.jsbridge2.CampaignBridge;
import app.jsbridge2.CampaignHost;
import app.jsbridge2.EventBridge;
import app.jsbridge2.InboxBridge;
import app.jsbridge2.InboxCompatBridge;
import app.jsbridge2.UserAttributeBridge;

/**
 * The web content of a campaign. Its script reaches the campaign and the SDK through the bridges,
 * each named by its class: CampaignBridge, EventBridge, InboxBridge, InboxCompatBridge and
 * UserAttributeBridge.
 */
public class CampaignContentView extends WebView {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CampaignContentView(Context context, CampaignHost host) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new CampaignBridge(host), "CampaignBridge");
        addJavascriptInterface(new EventBridge(), "EventBridge");
        addJavascriptInterface(new InboxBridge(), "InboxBridge");
        addJavascriptInterface(new InboxCompatBridge(), "InboxCompatBridge");
        addJavascriptInterface(new UserAttributeBridge(), "UserAttributeBridge");
    }

    /**
     * Opens this app's page in the store app, else on the store's web site.
     *
     * @return whether an activity took the intent
     */
    public static boolean openAppStore(Context context) {
        String id = context.getPackageName();
        return openUrl(context, "market://details?id=" + id)
                || openUrl(context, "https://play.google.com/store/apps/details?id=" + id);
    }

    /**
     * @return whether an activity took the intent
     */
    public static boolean openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
