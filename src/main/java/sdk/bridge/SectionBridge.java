/*
 * Declares, without implementing, the calls through which a section's parts and its page reach the
 * section. These cover navigation and reloading, the navigation bar, scripts and JS interfaces,
 * request interception, page listeners, and the delegates and handlers the section keeps.
 */
package sdk.bridge;

import com.mivario.mobile.framework.js.injections.JsInjection;
import com.mivario.mobile.framework.section.elements.features.BarcodeDelegate;

import app.browser.links.section.SectionListener;
import app.main.js.bridge.JsInterface;
import app.web.framework.core.ui.page.state.scroll.SectionState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import sdk.js.script.JsScript;
import sdk.section.delegate.PageListenerSet;
import sdk.section.delegate.ProgressHandler;
import sdk.section.delegate.SectionStateDelegate;
import sdk.section.delegate.SectionViewDelegate;
import sdk.section.navbar.model.state.NavbarState;
import web.engine.client.base.interceptor.RequestInterceptor;

/* What a section lets its parts and the page drive. */
public interface SectionBridge {
    void reload(boolean clearHistory);

    boolean canGoBack();

    void setNavbarVisible(boolean show);

    void setBarcodeDelegate(BarcodeDelegate delegate);

    void setSectionState(SectionState state);

    /**
     * An interceptor that returns null leaves the request to load as usual.
     */
    void addInterceptor(RequestInterceptor interceptor);

    void addPageListener(SectionListener listener);

    void removePageListener(SectionListener listener);

    void updateNavbar();

    void setSectionDelegate(SectionStateDelegate delegate);

    void navigate(String url);

    void addJsInjection(JsInjection injection);

    void setTitle(String text);

    NavbarState getNavbarState();

    void closeDrawers();

    void registerJsInterface(JsInterface jsInterface);

    void scrollToTop(boolean smooth);

    void refreshPage();

    void setViewDelegate(SectionViewDelegate viewDelegate);

    /**
     * PageListenerSet is a LinkedHashSet, so listeners keep their insertion order and a listener
     * added twice is held once.
     */
    void setPageListeners(PageListenerSet listeners);

    void setProgressHandler(ProgressHandler handler);

    String getCurrentUrl();

    void performReload();

    void setReloadAction(Function0<Unit> action);

    /**
     * JsScript is a JsInjection, so the script's callback receives the result together with the
     * executor that ran it.
     */
    void evaluateScript(JsScript script);
}
