package app.main.ui.dialog;

import app.framework.injections.api.FragmentWebViewIJSAPI;

/* The browser dialog that a section has shown, as its dialog callback gets it. */
public final class DialogController {
    public final FragmentWebViewIJSAPI browser;

    public DialogController(FragmentWebViewIJSAPI browser) {
        this.browser = browser;
    }
}
