/*
 * Maps an integer index to an interceptor chain, created on demand, with a clear.
 */
package app.repository;

import org.jetbrains.annotations.NotNull;

public interface InterceptorRegistry {

    @NotNull
    InterceptorChain getOrCreateChain(int idx);

    void clear();

}
