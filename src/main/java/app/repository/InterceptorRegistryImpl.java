/*
 * Creates one InterceptorChainImpl per index on first request and keeps the chains in an
 * insertion-ordered map; clear discards every chain.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InterceptorRegistryImpl implements InterceptorRegistry {
    public final Map<Integer, InterceptorChainImpl> chains = new LinkedHashMap<>();

    @NotNull
    @Override
    public InterceptorChain getOrCreateChain(int idx) {
        // Later calls with the same index return the same chain, so interceptors added through it
        // accumulate.
        if (!chains.containsKey(idx)) {
            chains.put(idx, new InterceptorChainImpl());
        }

        return chains.get(idx);
    }

    @Override
    public void clear() {
        chains.clear();
    }
}
