package app.browser.web.core.config.model;

/** A script run in a section's pages at its execution time. */
public final class ScriptInjection {
    public final String label;
    public final ScriptSource script;
    public final ScriptExecutionTime execution;

    public ScriptInjection(String label, ScriptSource script, ScriptExecutionTime execution) {
        this.label = label;
        this.script = script;
        this.execution = execution;
    }
}
