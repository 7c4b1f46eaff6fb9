package app.js;

import java.util.List;

import webforms.client.script.core.login.api.FormScript;

/* Holds the script rules that a web view's JsInjector runs. */
public interface InjectionTome {
    List<FormScript> getScripts();
}
