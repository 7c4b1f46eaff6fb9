package app.section.elements.navigation.navbar.items;

import sdk.js.script.JsScript;

/* Runs a script in its page. */
public interface ScriptHost {
    void runScript(JsScript script);
}
