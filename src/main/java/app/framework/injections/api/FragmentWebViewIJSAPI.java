package app.framework.injections.api;

/* A browser fragment's web view, as scripts reach it. */
public interface FragmentWebViewIJSAPI {
    void evaluateInjection(SingleInjection injection);
}
