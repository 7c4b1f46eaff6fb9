/*
 * Writes each event, error and location as one row of the event table, with kind telling them
 * apart, the trigger's enum name and the time in milliseconds. Every public method goes through
 * record, which inserts under the database's lock and reports whether the insert worked.
 */
package app.engine.internal.core.tracking;

import android.content.ContentValues;

import app.engine.internal.core.database.Database;
import app.engine.internal.core.tracking.event.TriggerType;

import org.json.JSONObject;

import java.util.Map;

/**
 * Records events, errors and locations in the SDK's database (table event). Nothing is sent
 * anywhere.
 */
public final class Analytics {
    private final Database database;

    public Analytics(Database database) {
        this.database = database;
    }

    public boolean sendEvent(TriggerType trigger, String name, String details) {
        return record("event", trigger, name, details);
    }

    public boolean sendEventWithMap(TriggerType trigger, String name, Map<String, String> parameters) {
        // The map is stored as JSON text; a map of color to red becomes {"color":"red"}.
        return record("event", trigger, name, new JSONObject(parameters).toString());
    }

    public boolean sendError(TriggerType trigger, String message) {
        return record("error", trigger, null, message);
    }

    public boolean sendLocation(double latitude, double longitude) {
        // Stored as text, for example 52.5,13.4.
        return record("location", TriggerType.AUTOMATIC, null, latitude + "," + longitude);
    }

    private boolean record(String kind, TriggerType trigger, String name, String details) {
        ContentValues row = new ContentValues();
        row.put("kind", kind);
        // trigger must be non-null, since name() is called on it.
        row.put("trigger_type", trigger.name());
        row.put("name", name);
        row.put("details", details);
        row.put("created_at", System.currentTimeMillis());
        synchronized (database) {
            return database.getDb().insert("event", null, row) != -1;
        }
    }
}
