/*
 * List of RequestInterceptors for one chain, filled one at a time or in bulk and read back as a
 * list.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

import web.engine.client.base.interceptor.RequestInterceptor;

import java.util.List;

public interface InterceptorChain {

    void addInterceptor(@NotNull RequestInterceptor interceptor);

    void addAllInterceptors(@NotNull List<? extends RequestInterceptor> interceptors);

    @NotNull
    List<RequestInterceptor> getInterceptors();

}
