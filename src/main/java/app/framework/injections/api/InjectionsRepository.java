/*
 * Holds script lists per browser. Instance hands out its own live list, so callers add to the
 * returned list directly and see one another's changes.
 */
package app.framework.injections.api;

import java.util.ArrayList;
import java.util.List;

import webforms.client.script.core.login.api.FormScript;

public final class InjectionsRepository {
    private InjectionsRepository() {
    }

    /* A repository of its own for each browser, starting empty. */
    public static final class Instance implements InjectionsRepositoryI {
        public final List<FormScript> scripts = new ArrayList<>();

        @Override
        public List<FormScript> getScripts() {
            return this.scripts;
        }
    }
}
