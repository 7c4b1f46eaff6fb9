/*
 * Creates the three tables at version 1 and hands the writable database to the stores that share
 * this helper. getDb returns SQLiteOpenHelper's cached connection, opening it on the first call.
 * removeValue locks this helper, which is the same monitor that UserAttributeStore.update holds.
 */
package app.engine.internal.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.engine.internal.core.attributes.AttributeAction;

/**
 * The SDK's SQLite database: user attributes, recorded events and inbox messages. A null name
 * keeps it in memory.
 */
public final class Database extends SQLiteOpenHelper {
    public Database(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No unique constraint here; one row per key exists only because UserAttributeStore
        // deletes before it inserts.
        db.execSQL("CREATE TABLE user_attribute (_id INTEGER PRIMARY KEY AUTOINCREMENT, attribute_key TEXT,"
                + " customer_id TEXT, action_type TEXT, value TEXT, type TEXT, updated_at INTEGER)");
        db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, trigger_type TEXT,"
                + " name TEXT, details TEXT, created_at INTEGER)");
        // id is the primary key, so MessageStore.add's CONFLICT_REPLACE overwrites a message with
        // the same id.
        db.execSQL("CREATE TABLE message (id TEXT PRIMARY KEY, filter TEXT, title TEXT, body TEXT,"
                + " deep_link_url TEXT, category TEXT, received_at INTEGER, read_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    /**
     * Deletes the rows of this key and customer with this action and value.
     */
    public synchronized void removeValue(String key, String customerId, AttributeAction action, String value) {
        // A null value needs "is null" because "= ?" never matches NULL in SQL. Removing a null
        // SET_ADD value therefore still finds the row that update stored.
        String where = "attribute_key = ? and customer_id = ? and action_type = ? and value ";
        if (value == null) {
            getDb().delete("user_attribute", where + "is null", new String[] {key, customerId, action.stored});
        } else {
            getDb().delete("user_attribute", where + "= ?", new String[] {key, customerId, action.stored, value});
        }
    }
}
