package app.web.client.util;

import kotlin.jvm.functions.Function1;

/**
 * Holds the one instance that the creator makes from its argument. A call with another argument
 * (a new activity, say) makes a new instance for it, since the old one belongs to an owner that
 * is gone.
 */
public class SingletonHolder<T, A> {
    private final Function1<A, T> creator;
    private T instance;
    private A owner;

    public SingletonHolder(Function1<A, T> creator) {
        this.creator = creator;
    }

    public synchronized T getInstance(A arg) {
        if (instance == null || owner != arg) {
            instance = creator.invoke(arg);
            owner = arg;
        }
        return instance;
    }
}
