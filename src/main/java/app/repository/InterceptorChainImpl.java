/*
 * Backed by an ArrayList, so interceptors keep the order they were added in, duplicates included,
 * and getInterceptors returns that same list.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

import web.engine.client.base.interceptor.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

public final class InterceptorChainImpl implements InterceptorChain {
    public final List<RequestInterceptor> interceptors = new ArrayList<>();

    @Override
    public void addInterceptor(@NotNull RequestInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void addAllInterceptors(@NotNull List<? extends RequestInterceptor> interceptors) {
        this.interceptors.addAll(interceptors);
    }

    @NotNull
    @Override
    public List<RequestInterceptor> getInterceptors() {
        // Returns the live list, not a copy, so a caller that changes it changes the chain.
        return interceptors;
    }
}
