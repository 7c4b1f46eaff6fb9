/*
 * When a ScriptInjection runs: at document start, at document end, or continuously.
 */
package app.browser.web.core.config.model;

public enum ScriptExecutionTime { DocumentStart, DocumentEnd, Continuous }
