/*
 * Holds one inbox row immutably, as MessageStore reads it and JsonUtils writes it out. In storage,
 * read is read_status 1 and unread is -1.
 */
package app.engine.internal.core.inbox;

import java.util.Date;

/**
 * A stored message of the inbox.
 */
public final class InboxMessage {
    private final String id;
    private final String title;
    private final String body;
    private final String deepLinkUrl;
    private final String category;
    /**
     * Must be non-null for MessageStore.add and JsonUtils.toJson, which call getTime and format on
     * it.
     */
    private final Date receivedDate;
    private final boolean read;

    public InboxMessage(String id, String title, String body, String deepLinkUrl, String category, Date receivedDate, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.deepLinkUrl = deepLinkUrl;
        this.category = category;
        this.receivedDate = receivedDate;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getCategory() {
        return category;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public boolean isRead() {
        return read;
    }
}
