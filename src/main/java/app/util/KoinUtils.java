package app.util;

import android.content.ComponentCallbacks;

import org.koin.core.Koin;
import org.koin.core.context.KoinContextHandler;

/**
 * Access to the Koin container that the application started.
 */
public final class KoinUtils {
    private KoinUtils() {
    }

    /**
     * The container of an Android component. Components share the application's container.
     */
    public static Koin getKoin(ComponentCallbacks component) {
        return getDefaultKoin();
    }

    /**
     * Throws IllegalStateException while no container is started.
     */
    public static Koin getDefaultKoin() {
        return KoinContextHandler.INSTANCE.get();
    }
}
