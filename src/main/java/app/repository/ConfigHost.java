/*
 * Empty marker interface; ConfigRepositoryImpl casts it to ConfigHostImpl to reach a loader.
 */
package app.repository;

public interface ConfigHost {
}
