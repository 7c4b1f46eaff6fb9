/*
 * Static helpers for the app's analytics and web layer: user attribute setters and inbox queries
 * that do nothing unless the SDK facade reports it is ready, event tracking through a shared
 * tracker, lookup of named JavaScript snippets in the remote config JSON, and small URL and banner
 * utilities. Every SDK-dependent method checks SdkFacade.isReady first and returns false or null
 * when it fails, so callers can invoke them before setup finishes. Event tracking instead depends
 * on the static analytics field having been assigned.
 */
package app.main;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.browser.web.core.config.model.AppConfig;
import app.browser.web.core.config.model.ForceLoginConfig;
import app.browser.web.core.config.model.LoginConfig;
import app.browser.web.core.config.model.RedirectLoginConfig;
import app.main.web.config.ConfigRepository;
import app.network.NoNetworkDialogFragment;
import app.sdk.SdkFacade;
import app.sdk.events.AnalyticsEvent;
import app.tracking.core.Tracker;
import app.engine.internal.core.attributes.AttributeAction;
import app.engine.internal.core.attributes.AttributeType;
import app.engine.internal.core.attributes.UserAttributeStore;
import app.engine.internal.core.inbox.InboxMessage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public final class AnalyticsKt {
    /**
     * Null until assigned; trackEvent checks it on every call.
     */
    public static Tracker analytics;

    /**
     * Redirect logins always count, forced logins count only when persistentLogin is true, and any
     * other type or null gives false.
     */
    public static final boolean isSubscriptionType(LoginConfig login) {
        return login instanceof RedirectLoginConfig ||
                (login instanceof ForceLoginConfig && ((ForceLoginConfig) login).persistentLogin);
    }

    public static final String escapeSingleQuotes(String text) {
        // Each single quote gains a backslash, so it's becomes it\'s; backslashes already present
        // are left as they are.
        return StringsKt.replace(text, "'", "\\'", false);
    }

    /**
     * Null when the SDK is not ready; otherwise whatever the inbox returns for that id.
     */
    public static final InboxMessage findMessage(String id) {
        InboxMessage message = null;
        if (SdkFacade.isReady(SdkFacade.instance)) {
            message = SdkFacade.instance.inbox.get(id);
        }
        return message;
    }

    /**
     * Returns null, not an empty iterable, when the SDK is not ready, so callers must check before
     * iterating.
     */
    public static final Iterable<InboxMessage> getNotifications() {
        Iterable<InboxMessage> messages = null;
        if (SdkFacade.isReady(SdkFacade.instance)) {
            messages = SdkFacade.instance.inbox.store.getMessages("filter_notification");
        }
        return messages;
    }

    /**
     * Returns the script of the first js_scripts entry whose name matches. With no config, no
     * js_scripts or no match, the script is empty.
     */
    public static final String getJsScript(String name) {
        // The repository singleton is read directly; a null repository instance would throw here.
        ConfigRepository repository = ConfigRepository.instance;
        JsonElement script = null;
        AppConfig config = repository.config;
        JsonObject json;
        JsonElement scripts;
        if (config != null && (json = config.json) != null) {
            scripts = json.get("js_scripts");
        } else {
            scripts = null;
        }
        if (scripts != null) {
            // Gson throws if js_scripts exists but is not a JSON array.
            JsonArray array = scripts.getAsJsonArray();
            // JsonArray is only Iterable, so the capacity falls back to 10; it is just an initial
            // size.
            ArrayList<JsonObject> objects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(array, 10));
            for (JsonElement element : array) {
                // Every entry must be a JSON object, or getAsJsonObject throws before any name is
                // compared.
                objects.add(element.getAsJsonObject());
            }
            JsonObject match = null;
            for (JsonObject object : objects) {
                JsonElement nameElement;
                String scriptName;
                if (object != null && (nameElement = object.get("name")) != null) {
                    scriptName = nameElement.getAsString();
                } else {
                    scriptName = null;
                }
                // Case-sensitive and null-aware: an entry without a name matches only when the
                // requested name is also null.
                if (StringsKt.equals(scriptName, name, false)) {
                    match = object;
                    break;
                }
            }
            if (match != null) {
                // A matching entry lacking a script key leaves script null, which yields the empty
                // string below.
                script = match.get("script");
            }
        }
        // The string's own text, with no JSON quotes or escapes
        return script == null ? "" : script.getAsString();
    }

    public static final String toHttpsUrl(String url) {
        return "https://" + StringsKt.substringAfter(url, "://", url);
    }

    /**
     * Closes the no-network dialog if one is showing under its tag; the state-loss variant lets
     * this run even after the activity state is saved.
     */
    public static final void updateNoNetworkBanner(AppCompatActivity activity) {
        Fragment fragment;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentByTag("NO_NETWORK_FRAGMENT_TAG");
        } else {
            fragment = null;
        }
        // instanceof is false for null, so a missing fragment is simply ignored.
        if (fragment instanceof NoNetworkDialogFragment) {
            ((NoNetworkDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static final boolean isSiteHost(String url) {
        try {
            String host = new URL(url).getHost();
            // A substring test on the host, case-sensitive, so a longer host such as
            // sub.portal.example.org also counts.
            return StringsKt.contains(host, "portal.example", false);
        } catch (MalformedURLException e) {
            // Unparsable input counts as not the site.
            return false;
        }
    }

    public static boolean setIntegerProperty(String propertyName, Integer num) {
        // The && short-circuits, so the setter is never reached while the SDK is not ready.
        return SdkFacade.isReady(SdkFacade.instance) && SdkFacade.instance.userAttributes.setInteger(propertyName, num);
    }

    public static boolean setDoubleProperty(String key, Double propertyValue) {
        if (!SdkFacade.isReady(SdkFacade.instance)) {
            return false;
        }
        UserAttributeStore attributes = SdkFacade.instance.userAttributes;
        // Stored only if isValidNumber accepts the value; otherwise && skips update and
        // false is returned.
        return attributes.isValidNumber(propertyValue) && attributes.update(key, propertyValue, AttributeAction.NONE, AttributeType.DOUBLE);
    }

    public static boolean setLongProperty(String key, Long propertyValue) {
        if (!SdkFacade.isReady(SdkFacade.instance)) {
            return false;
        }
        UserAttributeStore attributes = SdkFacade.instance.userAttributes;
        // Same rule as the double setter: values rejected by isValidNumber are not stored and give
        // false.
        return attributes.isValidNumber(propertyValue) && attributes.update(key, propertyValue, AttributeAction.NONE, AttributeType.LONG);
    }

    public static boolean setBooleanProperty(String key, Boolean propertyValue) {
        if (!SdkFacade.isReady(SdkFacade.instance)) {
            return false;
        }
        UserAttributeStore attributes = SdkFacade.instance.userAttributes;
        // Booleans skip any validity check and go straight to update.
        return attributes.update(key, propertyValue, AttributeAction.NONE, AttributeType.BOOLEAN);
    }

    public static boolean setStringProperty(String name, String value) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            return SdkFacade.instance.userAttributes.setString(name, value);
        }
        return false;
    }

    public static boolean setDateProperty(String key, Date propertyValue) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            return SdkFacade.instance.userAttributes.setDate(key, propertyValue);
        }
        return false;
    }

    /**
     * Accepts 1, 2, 3 or null; null passes the check because of the first condition and is
     * forwarded to setInteger. Any other value, such as 4, is logged and returns false without
     * touching the store.
     */
    @Deprecated
    public static boolean setGender(Integer gender) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            UserAttributeStore attributes = SdkFacade.instance.userAttributes;
            if (gender != null && gender.intValue() != 1 && gender.intValue() != 2 && gender.intValue() != 3) {
                UserAttributeStore.logger.error("Gender value must be 1, 2, or 3");
                return false;
            }
            return attributes.setInteger("gender", gender);
        }
        return false;
    }

    /**
     * Synchronized on the class, so concurrent events are dispatched one at a time against the
     * same tracker.
     */
    public static synchronized boolean trackEvent(AnalyticsEvent event) {
        boolean tracked;
        if (analytics == null) {
            // The log tag is the facade's class name.
            Log.d(SdkFacade.class.getName(), "FollowAnalytics SDK is not initialised.");
            tracked = false;
        } else {
            event.dispatch(analytics);
            tracked = true;
        }
        return tracked;
    }
}
