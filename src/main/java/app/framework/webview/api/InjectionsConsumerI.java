package app.framework.webview.api;

import java.util.List;

import app.framework.injections.api.Injection;

/* Runs a list of injections in its web view, in list order. */
public interface InjectionsConsumerI {
    void evaluateInjections(List<Injection> injections);
}
