package app.engine.internal.core.inbox;

/**
 * The SDK's inbox: the messages that pushes left in the store.
 */
public final class InboxManager {
    public final MessageStore store;

    public InboxManager(MessageStore store) {
        this.store = store;
    }

    public InboxMessage get(String id) {
        return store.get(id);
    }

    public void markAsRead(String... ids) {
        store.setReadStatus(1, ids);
    }

    public void delete(String... ids) {
        store.delete(ids);
    }
}
