package app.web.framework.core.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.mivario.mobile.framework.SeparateBrowserActivity;
import com.mivario.mobile.framework.js.injections.JsInjection;
import com.mivario.mobile.framework.ui.webview.CustomizableWebView;

import app.browser.links.BrowserDialogFragment;
import app.browser.web.core.config.model.AppConfig;
import app.browser.web.core.config.model.LinkTarget;
import app.framework.injections.api.FragmentWebViewIJSAPI;
import app.framework.webview.listener.WebViewListener;
import app.main.js.bridge.JsInterface;
import app.main.section.listener.RefreshListener;
import app.main.ui.callback.DialogCallback;
import app.main.ui.callback.ProgressCallback;
import app.main.ui.callback.UrlHandler;
import app.main.ui.dialog.DialogController;
import app.repository.InterceptorChain;
import app.section.elements.navigation.drawer.DrawerItem;
import app.section.elements.navigation.navbar.NavbarView;
import app.section.elements.navigation.navbar.items.drawer.SideType;
import app.web.framework.core.command.model.LoginRequest;
import app.web.framework.core.ui.page.state.scroll.ScrollableSectionState;
import app.web.framework.core.ui.page.state.scroll.SectionState;
import app.webview.hub.PageStateListener;
import app.webview.section.BaseWebSection;
import app.webview.section.SectionConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;
import web.engine.client.base.interceptor.RequestInterceptor;
import webforms.client.script.core.login.api.FormScript;
import webforms.client.script.core.login.api.FormSubmitter;

import java.util.List;

/**
 * The web section of one tab, built from its config section and the app's config. Its links go
 * where its navigation handler and its link rules say; a page's popup and modal links open in the
 * browser dialog.
 */
public class WebSection extends BaseWebSection {
    private ProgressCallback progressListener;
    private RefreshListener refreshListener;
    private Function0<Unit> selectionListener;
    private DialogCallback dialogCallback;
    private Runnable formSubmitListener;
    /* What the last goBack's onBackPressed answered: true when the section used the press. */
    public boolean wentBack;

    /* The interceptors are the section's chain; the user agent suffix is appended to the agent. */
    public WebSection(Context context, int id, AppConfig app, app.browser.web.core.config.model.SectionConfig section, InterceptorChain interceptors, String userAgentSuffix) {
        super(context, id,
                new NavbarView(context, section.navigationBar != null ? section.navigationBar : app.navigationBar, section.title, section.navigationBarButtons, app.style),
                new SectionConfig(section, app.style, app.externalLinks, userAgentSuffix), section.url);
        getController().interceptors = interceptors;
        getWebView().setInterceptors(interceptors);
        getWebView().setInjectionTome(getController());
        // The section runs its own scripts, so the login forms that they submit pass execute.
        getWebView().injectionHub.injector.listener = injection -> {
            execute(injection);
            return Unit.INSTANCE;
        };
        provideBridge().setSectionState(new ScrollableSectionState(getWebView()));
    }

    public String getUrl() {
        return getWebView().getUrl();
    }

    /* The launch load: the starting URL, whose finish clears the history. */
    public void load() {
        provideBridge().performReload();
    }

    public void goBack() {
        wentBack = onBackPressed();
    }

    /* Runs a ScriptCommand, a SectionCommand or another script rule on the section's pages. */
    public void addCommand(FormScript command) {
        getController().scripts.add(command);
    }

    /* Hears each login form that a script submits on the section's page. */
    public void setFormSubmitListener(Runnable listener) {
        this.formSubmitListener = listener;
    }

    /* Runs the injection's script once, now; a JsCall is one. */
    @Override
    public void execute(JsInjection injection) {
        if (injection instanceof FormSubmitter && this.formSubmitListener != null) {
            this.formSubmitListener.run();
        }
        executeJS(injection.getScript(), injection.getResultHandler());
    }

    /* Runs the login request's form script on this section's page, now and on its later pages. */
    public void submit(LoginRequest request) {
        if (request != null) {
            getWebView().post(() -> {
                addCommand(request.formScript);
                getWebView().notifyPageUrl();
            });
        }
    }

    public void addJavascriptInterface(JsInterface jsInterface) {
        addJsInterface(jsInterface);
    }

    public void setRequestInterceptor(RequestInterceptor interceptor) {
        getController().addInterceptor(interceptor);
    }

    public void setNavigationHandler(UrlHandler handler) {
        getController().navigationHandler = handler;
    }

    public boolean canHandleUrl(String url) {
        for (Regex pattern : getConfig().handledUrls) {
            if (pattern.matches(url)) {
                return true;
            }
        }
        return false;
    }

    public void setTitle(String title) {
        getNavbar().setTitle(title);
    }

    /* A disabled section hides its navigation bar. */
    public void setEnabled(boolean enabled) {
        provideBridge().setNavbarVisible(enabled);
    }

    public SectionState getState() {
        return getSectionState();
    }

    public void setSelectionListener(Function0<Unit> listener) {
        this.selectionListener = listener;
    }

    public void onSelected() {
        if (this.selectionListener != null) {
            this.selectionListener.invoke();
        }
    }

    /* Hears the progress view each time it shows. */
    public void setProgressListener(ProgressCallback listener) {
        this.progressListener = listener;
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        if (this.progressListener != null) {
            this.progressListener.onProgressView(getProgressContainer());
        }
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /* Pull-to-refresh: an active or loading section leaves the refresh to its refresh listener. */
    @Override
    public void refresh() {
        if (this.refreshListener != null && (getController().isActive || getController().isPageLoading)) {
            this.refreshListener.onRefresh();
        } else {
            super.refresh();
        }
    }

    /* Refreshes an active or loading section, showing the loading view first when asked. */
    public void refresh(boolean showLoading) {
        if (showLoading && getController().progressConfig.showLoadingIndicator) {
            showLoading();
        }
        super.refresh();
    }

    /* The navigation bar's toggle runs the action. */
    public void setToggleAction(Function0<Unit> action) {
        getNavbar().setToggleAction(action);
    }

    /* Expanded while a drawer is open. */
    public boolean isExpanded() {
        return getDrawerLayout().isDrawerOpen(Gravity.LEFT) || getDrawerLayout().isDrawerOpen(Gravity.RIGHT);
    }

    /* Opens the left drawer, or the right one while the left has no items; neither without items. */
    public void expand(boolean animate) {
        int side = hasItems(Gravity.LEFT) ? Gravity.LEFT : Gravity.RIGHT;
        if (hasItems(side)) {
            getDrawerLayout().openDrawer(side, animate);
        }
    }

    /* A drawer without items is locked closed. */
    private boolean hasItems(int side) {
        return getDrawerLayout().getDrawerLockMode(side) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

    /* The navigation bar's toggle shows while a drawer has items. */
    @Override
    public void setDrawerItems(SideType side, List<DrawerItem> elements) {
        super.setDrawerItems(side, elements);
        getNavbar().setToggleShown(hasItems(Gravity.LEFT) || hasItems(Gravity.RIGHT));
    }

    public void collapse(boolean animate) {
        getDrawerLayout().closeDrawer(Gravity.LEFT, animate);
        getDrawerLayout().closeDrawer(Gravity.RIGHT, animate);
    }

    public void setDialogCallback(DialogCallback callback) {
        this.dialogCallback = callback;
    }

    @Override
    public void stopPage() {
        stopLoading();
    }

    @Override
    public void openLink(String url, LinkTarget target) {
        String userAgent = getWebView().getSettings().getUserAgentString();
        switch (target) {
            case CURRENT_WEBVIEW:
                loadUrl(url);
                break;
            case MODAL_WEBVIEW:
                showDialog(url, userAgent);
                break;
            case INAPP_BROWSER:
                getContext().startActivity(new Intent(getContext(), SeparateBrowserActivity.class).putExtra("key_url", url).putExtra("user_agent", userAgent));
                break;
            default:
                openUrl(url);
        }
    }

    /* The dialog shows the page's popup web view if there is one, else a new one for the URL. */
    private void showDialog(String url, String userAgent) {
        CustomizableWebView dialogWebView = getPopupWebView() != null ? getPopupWebView() : new CustomizableWebView(getContext());
        setPopupWebView(null);
        BrowserDialogFragment dialog = new BrowserDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key_url", url);
        dialog.setArguments(arguments);
        dialog.setUserAgentString(userAgent);
        dialog.setSavedWebView(dialogWebView);
        dialog.setListener(new DialogListener(dialogWebView));
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "browser");
    }

    /* Passes the dialog's events on to the dialog callback. */
    private final class DialogListener implements WebViewListener, PageStateListener {
        private final CustomizableWebView webView;

        DialogListener(CustomizableWebView webView) {
            this.webView = webView;
        }

        @Override
        public void onBrowserShown(FragmentWebViewIJSAPI browser) {
            this.webView.setCustomPageStateListener(this);
            if (dialogCallback != null) {
                dialogCallback.onDialogReady(new DialogController(browser));
            }
        }

        @Override
        public void onBrowserClosed() {
            if (dialogCallback != null) {
                dialogCallback.onClosed();
            }
        }

        @Override
        public void onPageStarted(String url) {
            if (dialogCallback != null) {
                dialogCallback.onPageStarted(url);
            }
        }

        @Override
        public void onProgressChanged(String url, int progress) {
        }

        @Override
        public void onPageFinished(String url) {
            if (dialogCallback != null) {
                dialogCallback.onPageFinished(url);
            }
        }
    }
}
