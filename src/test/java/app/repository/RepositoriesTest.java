/*
 * Plain JUnit tests for two repositories: the cart counter and the listener calls it makes, and
 * the registry that hands out interceptor chains by key.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import web.engine.client.base.interceptor.RequestInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepositoriesTest {

    @Test
    public void cartReportsSetThenChangesAndIgnoresRepeats() {
        CartRepositoryImpl cart = new CartRepositoryImpl();
        List<String> events = new ArrayList<>();
        // This listener removes itself on its first set call, so it hears only that event and
        // never a change.
        cart.addListener(new CartListener() {
            @Override
            public void onValueSet(int value) {
                events.add("once set " + value);
                // Removing itself while being notified must not disturb the other listeners.
                cart.listeners.remove(this);
            }

            @Override
            public void onValueChanged(int newValue) {
                events.add("once changed " + newValue);
            }
        });
        cart.addListener(new CartListener() {
            @Override
            public void onValueSet(int value) {
                events.add("set " + value);
            }

            @Override
            public void onValueChanged(int newValue) {
                events.add("changed " + newValue);
            }
        });
        // The first setCount fires onValueSet, the same value again fires nothing, and a new value
        // fires onValueChanged on the one listener still registered.
        cart.setCount(2);
        cart.setCount(2);
        cart.setCount(3);
        assertEquals(Arrays.asList("once set 2", "set 2", "changed 3"), events);
        assertEquals(3, cart.getCount());
    }

    @Test
    public void interceptorRegistryKeepsHandsOutAndClears() {
        InterceptorRegistryImpl interceptors = new InterceptorRegistryImpl();
        RequestInterceptor first = request -> null;
        RequestInterceptor second = request -> null;
        // getOrCreateChain returns the same chain for the same key, so interceptors added through
        // separate calls build up in order.
        InterceptorChain chain = interceptors.getOrCreateChain(-1);
        chain.addInterceptor(first);
        interceptors.getOrCreateChain(-1).addAllInterceptors(Arrays.asList(second));
        assertEquals(Arrays.asList(first, second), interceptors.getOrCreateChain(-1).getInterceptors());
        // clear drops the chains, so the next call for the key creates a new, empty chain.
        interceptors.clear();
        assertNotSame(chain, interceptors.getOrCreateChain(-1));
        assertTrue(interceptors.getOrCreateChain(-1).getInterceptors().isEmpty());

    }
}
