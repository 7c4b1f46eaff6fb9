/*
 * Lets web content set and clear user attributes and the members of attribute sets. The plain
 * typed setters forward to AnalyticsKt. The date-time, birth date, set, clear and named-field
 * calls go straight to the ready instance's UserAttributeStore and do nothing when it is not
 * ready. Set and clear operations first change the store's database rows for the current customer
 * id, then record the new action through update.
 */
package app.jsbridge2;

import android.webkit.JavascriptInterface;

import app.main.AnalyticsKt;
import app.engine.internal.DateUtils;
import app.engine.internal.core.attributes.AttributeAction;
import app.engine.internal.core.attributes.AttributeType;
import app.engine.internal.core.attributes.UserAttributeStore;
import app.engine.internal.core.database.Database;
import app.sdk.SdkFacade;

import java.util.Date;

public class UserAttributeBridge {
    @JavascriptInterface
    public void setString(String key, String value) {
        AnalyticsKt.setStringProperty(key, value);
    }

    /**
     * Each setNumber overload forwards to the setter that matches its Java type: int and Integer
     * go to the integer setter, long and Long to the long one, and double and Double to the double
     * one.
     */
    @JavascriptInterface
    public void setNumber(String key, int value) {
        AnalyticsKt.setIntegerProperty(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, Integer value) {
        AnalyticsKt.setIntegerProperty(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, long value) {
        AnalyticsKt.setLongProperty(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, Long value) {
        AnalyticsKt.setLongProperty(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, Double value) {
        AnalyticsKt.setDoubleProperty(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, double value) {
        AnalyticsKt.setDoubleProperty(key, value);
    }

    @JavascriptInterface
    public void __setDate(String key, long time) {
        // time is milliseconds since the epoch, as the Date constructor takes it, and the value is
        // stored as a date property, unlike __setDateTime below.
        AnalyticsKt.setDateProperty(key, new Date(time));
    }

    @JavascriptInterface
    public void __setDateTime(String key, long time) {
        Date date = new Date(time);
        if (SdkFacade.isReady(SdkFacade.instance)) {
            UserAttributeStore store = SdkFacade.instance.userAttributes;
            // DateUtils turns the date into text, which is stored as a STRING attribute with no
            // set action, so it is kept as formatted text rather than as a date value.
            String value = DateUtils.format(date);
            store.update(key, value, AttributeAction.NONE, AttributeType.STRING);
        }
    }

    @JavascriptInterface
    public void __setDateOfBirth(long time) {
        Date date = new Date(time);
        if (SdkFacade.isReady(SdkFacade.instance)) {
            // Stored under the fixed key date_of_birth through setDate; the call is dropped when
            // the instance is not ready.
            SdkFacade.instance.userAttributes.setDate("date_of_birth", date);
        }
    }

    @JavascriptInterface
    public void setBoolean(String key, boolean value) {
        AnalyticsKt.setBooleanProperty(key, value);
    }

    @JavascriptInterface
    public void setGender(int gender) {
        // Zero means unset: setGender(0) passes null, while setGender(2) passes 2.
        AnalyticsKt.setGender(gender == 0 ? null : gender);
    }

    @JavascriptInterface
    public void setGender(Integer gender) {
        // Both null and 0 reach AnalyticsKt as null, and any other value passes through unchanged.
        if (gender != null && gender == 0) {
            gender = null;
        }
        AnalyticsKt.setGender(gender);
    }

    @JavascriptInterface
    public void setUserId(String id) {
        SdkFacade.setUserId(id);
    }

    @JavascriptInterface
    public void addToSet(String setKey, String value) {
        // The single value is wrapped in an array so the loop below handles it as a list of one.
        String[] values = {value};
        boolean success = SdkFacade.isReady(SdkFacade.instance);
        if (success) {
            for (String item : values) {
                UserAttributeStore store = SdkFacade.instance.userAttributes;
                // This removal of SET_REMOVE rows for the same item runs before the null and
                // length checks, so it happens even when the add is then rejected.
                store.database.removeValue(setKey, store.customerId, AttributeAction.SET_REMOVE, item);
                boolean added;
                if (item == null) {
                    UserAttributeStore.logger.warn("Cannot add value null to set: " + setKey);
                    added = false;
                } else if (store.isValidLength(item)) {
                    added = store.update(setKey, item, AttributeAction.SET_ADD, AttributeType.STRING);
                } else {
                    UserAttributeStore.logger.warn("Cannot add value : " + item + " from this set : " + setKey
                            + ". Due to limitation in length restrictions : 256.");
                    added = false;
                }
                success = success && added;
            }
        }
    }

    @JavascriptInterface
    public void clear(String key) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            UserAttributeStore store = SdkFacade.instance.userAttributes;
            Database database = store.database;
            String customerId = store.customerId;
            AttributeAction action = AttributeAction.NONE;
            // Locking the database object keeps this delete from interleaving with other code that
            // locks the same object, and the lock is released before update runs.
            synchronized (database) {
                // Only rows whose action_type is none for this key and customer are deleted, so
                // set rows under the same key stay.
                String[] args = {key, customerId, "none"};
                database.getDb().delete("user_attribute", "attribute_key = ? and  customer_id = ? and  action_type =  ?   ", args);
            }
            // A null value with no type is then recorded for the key, with no set action.
            store.update(key, null, action, null);
        }
    }

    @JavascriptInterface
    public void clearSet(String setKey) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            UserAttributeStore store = SdkFacade.instance.userAttributes;
            Database database = store.database;
            String customerId = store.customerId;
            // Unlike clear, no action_type filter is applied, so every row for this key and
            // customer is deleted whatever its action.
            synchronized (database) {
                String[] args = {setKey, customerId};
                database.getDb().delete("user_attribute", "attribute_key = ? and  customer_id = ?   ", args);
            }
            // A SET_EMPTY update with null value and null type follows the delete.
            store.update(setKey, null, AttributeAction.SET_EMPTY, null);
        }
    }

    @JavascriptInterface
    public void removeFromSet(String setKey, String item) {
        String[] items = {item};
        boolean success = SdkFacade.isReady(SdkFacade.instance);
        if (success) {
            for (String value : items) {
                UserAttributeStore store = SdkFacade.instance.userAttributes;
                // This mirrors addToSet: rows with SET_ADD for the same value are removed first,
                // even when the removal request is then rejected below.
                store.database.removeValue(setKey, store.customerId, AttributeAction.SET_ADD, value);
                boolean removed;
                if (value == null) {
                    UserAttributeStore.logger.warn("Cannot remove value null from set: " + setKey);
                    removed = false;
                } else if (store.isValidLength(value)) {
                    removed = store.update(setKey, value, AttributeAction.SET_REMOVE, AttributeType.STRING);
                } else {
                    UserAttributeStore.logger.warn("Cannot remove value : " + value + " from this set : " + setKey
                            + ". Due to limit length restrictions : 256.");
                    removed = false;
                }
                success = success && removed;
            }
        }
    }

    @JavascriptInterface
    public void setCity(String city) {
        // Each named setter writes one fixed key, such as city or email, through setString, and is
        // skipped without a log when the SDK is not ready.
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.userAttributes.setString("city", city);
        }
    }

    @JavascriptInterface
    public void setCountry(String country) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.userAttributes.setString("country", country);
        }
    }

    @JavascriptInterface
    public void setEmail(String email) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.userAttributes.setString("email", email);
        }
    }

    @JavascriptInterface
    public void setFirstName(String firstName) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.userAttributes.setString("first_name", firstName);
        }
    }

    @JavascriptInterface
    public void setLastName(String lastName) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.userAttributes.setString("last_name", lastName);
        }
    }

    @JavascriptInterface
    public void setProfilePictureUrl(String profilePictureUrl) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.userAttributes.setString("profile_picture_url", profilePictureUrl);
        }
    }

    @JavascriptInterface
    public void setRegion(String region) {
        if (SdkFacade.isReady(SdkFacade.instance)) {
            SdkFacade.instance.userAttributes.setString("region", region);
        }
    }
}
