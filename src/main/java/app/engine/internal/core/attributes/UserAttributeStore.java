/*
 * Writes user attributes. Each setter turns its value into text and calls update. update removes
 * the earlier rows that the new one replaces and then inserts it, with both steps under the
 * database's lock.
 */
package app.engine.internal.core.attributes;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.engine.internal.DateUtils;
import app.engine.internal.core.database.Database;
import app.engine.internal.core.util.Logger;

import java.util.Date;

/**
 * The current user's attributes, as rows of table user_attribute under the customer id (the
 * user id; "" before one is set). A plain attribute (NONE) keeps one row per key; set changes
 * keep one row per value and action.
 */
public final class UserAttributeStore {
    public static final Logger logger = new Logger(UserAttributeStore.class);
    public final Database database;
    /**
     * Each row is tagged with this id when it is written, so changing it leaves rows stored under
     * the old id in place.
     */
    public String customerId = "";

    public UserAttributeStore(Database database) {
        this.database = database;
    }

    public boolean setString(String key, String value) {
        return update(key, value, AttributeAction.NONE, AttributeType.STRING);
    }

    public boolean setInteger(String key, Integer value) {
        return update(key, value, AttributeAction.NONE, AttributeType.INTEGER);
    }

    public boolean setDate(String key, Date value) {
        // A null date stays null, giving a row whose value is null rather than a formatted text.
        return update(key, value == null ? null : DateUtils.format(value), AttributeAction.NONE, AttributeType.DATE);
    }

    /**
     * NaN and infinite doubles have no stored form.
     */
    public boolean isValidNumber(Number number) {
        if (number instanceof Double && (((Double) number).isNaN() || ((Double) number).isInfinite())) {
            logger.warn("Invalid number: " + number);
            return false;
        }
        return true;
    }

    /**
     * Counts UTF-16 chars: 256 'a's pass and 257 fail.
     */
    public boolean isValidLength(String value) {
        return value.length() <= 256;
    }

    public boolean update(String key, Object value, AttributeAction action, AttributeType type) {
        // String.valueOf(null) would give "null", so null is kept as a real null. An Integer 42
        // becomes "42".
        String text = value == null ? null : String.valueOf(value);
        ContentValues row = new ContentValues();
        row.put("attribute_key", key);
        row.put("customer_id", customerId);
        row.put("action_type", action.stored);
        row.put("value", text);
        row.put("type", type == null ? null : type.name());
        row.put("updated_at", System.currentTimeMillis());
        // Database.removeValue is synchronized on the same Database object, so it re-enters this
        // lock, and the delete and insert are not interleaved with another writer holding it.
        synchronized (database) {
            SQLiteDatabase db = database.getDb();
            // NONE and SET_EMPTY keep one row per key, customer and action, so every earlier such
            // row goes. Set actions drop only the row with the same value: adding "a" then "b"
            // leaves two rows, while adding "a" twice leaves one.
            if (action == AttributeAction.NONE || action == AttributeAction.SET_EMPTY) {
                db.delete("user_attribute", "attribute_key = ? and customer_id = ? and action_type = ?",
                        new String[] {key, customerId, action.stored});
            } else {
                database.removeValue(key, customerId, action, text);
            }
            // insert returns -1 on failure; by then the delete above has already run.
            return db.insert("user_attribute", null, row) != -1;
        }
    }
}
