/*
 * Stores and reads inbox messages in the message table. Every public method is synchronized on
 * this store, so one call finishes before the next begins. add writes a row keyed by id, and query
 * rebuilds InboxMessage objects by reading the shared column list through cursor positions 0 to 6.
 */
package app.engine.internal.core.inbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.engine.internal.core.database.Database;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Inbox messages in table message, each under a filter ("filter_notification" or
 * "filter_in_app"). read_status is 1 for read and -1 for unread.
 */
public final class MessageStore {
    /**
     * query reads these columns by position, so reordering or adding one means changing its
     * indexes.
     */
    private static final String COLUMNS = "id, title, body, deep_link_url, category, received_at, read_status";
    private final Database database;

    public MessageStore(Database database) {
        this.database = database;
    }

    public synchronized boolean add(InboxMessage message, String filter) {
        ContentValues row = new ContentValues();
        row.put("id", message.getId());
        row.put("filter", filter);
        row.put("title", message.getTitle());
        row.put("body", message.getBody());
        row.put("deep_link_url", message.getDeepLinkUrl());
        row.put("category", message.getCategory());
        row.put("received_at", message.getReceivedDate().getTime());
        // query treats only 1 as read, so a status of 0 written through setReadStatus also reads
        // as unread.
        row.put("read_status", message.isRead() ? 1 : -1);
        // Adding an existing id replaces the whole old row, including its filter and read state.
        return database.getDb().insertWithOnConflict("message", null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Oldest first.
     */
    public synchronized List<InboxMessage> getMessages(String filter) {
        // rowid breaks ties, so messages with the same received_at come back in the order their
        // rows were inserted.
        return query("filter = ? order by received_at, rowid", filter);
    }

    public synchronized InboxMessage get(String id) {
        List<InboxMessage> messages = query("id = ?", id);
        // Null when no row has this id. Since id is the primary key, at most one row matches.
        return messages.isEmpty() ? null : messages.get(0);
    }

    public synchronized void setReadStatus(int status, String... ids) {
        // A null array is ignored, and an unknown id updates zero rows without error.
        if (ids == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("read_status", status);
        for (String id : ids) {
            database.getDb().update("message", row, "id = ?", new String[] {id});
        }
    }

    public synchronized void delete(String... ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            database.getDb().delete("message", "id = ?", new String[] {id});
        }
    }

    private List<InboxMessage> query(String where, String arg) {
        List<InboxMessage> messages = new ArrayList<>();
        try (Cursor cursor = database.getDb().rawQuery("select " + COLUMNS + " from message where " + where, new String[] {arg})) {
            while (cursor.moveToNext()) {
                messages.add(new InboxMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), new Date(cursor.getLong(5)), cursor.getInt(6) == 1));
            }
        }
        return messages;
    }
}
