/*
 * Robolectric tests for WebSection, which builds the screen of one config section inside a
 * FragmentActivity. section parses a JSON config, creates the section with a progress view and
 * calls createView. The tests then call the shadow web view's clients by hand to simulate loads,
 * clicks, new windows and progress. They check page listeners, started intents, drawers, script
 * commands, the barcode flow and pull to refresh.
 */
package app.webview.section;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonParser;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mivario.mobile.framework.FollowAnalyticsApplication;
import com.mivario.mobile.framework.SeparateBrowserActivity;
import com.mivario.mobile.framework.section.elements.features.BarcodeDelegate;
import com.mivario.mobile.framework.ui.webview.CustomizableWebView;
import com.mivario.mobile.framework.ui.webview.PageRequest;
import com.rodanandfields.com.rf.pulse.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.browser.links.BrowserDialogFragment;
import app.browser.web.core.config.model.AppConfig;
import app.config.parse.AppConfigParser;
import app.js.ScriptExecutor;
import app.repository.InterceptorChainImpl;
import app.section.elements.navigation.drawer.DrawerItem;
import app.section.elements.navigation.navbar.items.drawer.SideType;
import app.web.framework.core.command.model.ScriptCommand;
import app.web.framework.core.command.model.SectionCommand;
import app.web.framework.core.section.WebSection;
import app.web.framework.core.section.listener.Section;
import app.webui.SectionRefreshListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class)
public class WebSectionTest {
    /**
     * The section's start URL; links on this host stay inside the section.
     */
    private static final String START = "https://www.portal.example/home";
    /**
     * A set-up activity that section views, started intents and dialog fragments attach to.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Page listener calls in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();

    private WebSection section(String extra) {
        // extra is spliced in as the section's last members after a trailing comma, so it must not
        // be empty; all single quotes then become double quotes, so extra cannot hold a literal
        // apostrophe.
        String json = ("{'schema_version':1,'config_version':1,'conf_file_url':'x','auto_conf_polling':false,"
                + "'navigation_bar':{'title':'App'},'style':{'side_menu_background_color':'#112233','side_menu_divider_color':'#445566'},"
                + "'sections':[{'title':'Pulse','type':'url','url':'" + START + "','show_transition_loader':true,"
                + "'prevent_zooming':true,'pull_to_refresh':true,'allow_scroll_while_loading':false,"
                + "'loading_percentage_before_show':80,'web_content':{},'navigation_bar_buttons':{'left_buttons':[],'right_buttons':[]},"
                + extra + "}]}").replace('\'', '"');
        AppConfig app = AppConfigParser.parseConfig(JsonParser.parseString(json).getAsJsonObject());
        // Gets the whole config and its one section, a new interceptor chain, and the user agent
        // suffix that the first test checks.
        WebSection section = new WebSection(activity, 0, app, app.sections.get(0), new InterceptorChainImpl(), "FA-app");
        // Set before createView; the first test expects exactly one child in the progress
        // container.
        section.setProgressDelegate(() -> new View(activity));
        section.createView();
        return section;
    }

    private static ShadowWebView page(WebSection section) {
        // Robolectric shadow of the section's web view, giving access to its clients, history and
        // recorded loads and scripts.
        return shadowOf((WebView) section.getWebView());
    }

    private static Function2<String, ScriptExecutor, Unit> recorder(List<String> into) {
        // Records each result and marks any call that came without an executor.
        return (result, executor) -> {
            into.add(result + (executor != null ? "" : " without executor"));
            return Unit.INSTANCE;
        };
    }

    @Test
    public void aConfiguredSectionShowsItsPartsAsTheConfigAndStyleSay() {
        // Every part follows the config: the navbar title, pull to refresh, zoom off because of
        // prevent_zooming, and the style colors made opaque, so #112233 becomes 0xFF112233.
        WebSection section = section("'features':[]");
        CustomizableWebView web = section.getWebView();
        assertEquals(1, ((ViewGroup) section.getSectionView().findViewById(R.id.navbar_container)).getChildCount());
        assertEquals("App", section.provideBridge().getNavbarState().title);
        assertTrue(web.getParent() instanceof SwipeRefreshLayout);
        assertEquals(1, section.getProgressContainer().getChildCount());
        // With no drawer items, both drawers stay locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, section.getDrawerLayout().getDrawerLockMode(Gravity.LEFT));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, section.getDrawerLayout().getDrawerLockMode(Gravity.RIGHT));
        assertFalse(web.getSettings().supportZoom());
        assertTrue(web.getAllowPullToRefresh());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" FA-app"));
        ListView left = section.getSectionView().findViewById(R.id.nav_view_left);
        assertEquals(0xFF112233, ((ColorDrawable) left.getBackground()).getColor());
        assertEquals(0xFF445566, ((ColorDrawable) left.getDivider()).getColor());
    }

    @Test
    public void loadingShowsTheProgressViewAndListenersHearThePage() {
        WebSection section = section("'features':[]");
        CustomizableWebView web = section.getWebView();
        // The clients are taken from the shadow and called directly, as a real page load would
        // call them.
        WebViewClient client = page(section).getWebViewClient();
        WebChromeClient chrome = page(section).getWebChromeClient();
        section.provideBridge().addPageListener(new Section() {
            @Override public void onPageStarted(String url) { heard.add("start " + url); }
            @Override public void onPageFinished(String url) { heard.add("finish " + url); }
            @Override public void onUrlChanged(String url, int progress) { heard.add(progress + " " + url); }
            @Override public void onUrlReady(String url) { heard.add("ready " + url); }
        });
        // load opens the start URL and shows the progress view.
        section.load();
        assertEquals(START, page(section).getLastLoadedUrl());
        assertEquals(View.VISIBLE, section.getProgressContainer().getVisibility());
        web.loadUrl(START + "/a");
        page(section).pushEntryToHistory(START);
        page(section).pushEntryToHistory(START + "/a");
        client.onPageStarted(web, START + "/a", null);
        // loading_percentage_before_show is 80, so the progress view is still shown at 50 and
        // hidden at 80.
        chrome.onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, section.getProgressContainer().getVisibility());
        chrome.onProgressChanged(web, 80);
        assertEquals(View.GONE, section.getProgressContainer().getVisibility());
        chrome.onProgressChanged(web, 100);
        // The first finish after load clears the history, so the earlier page cannot be gone back
        // to.
        client.onPageFinished(web, START + "/a");
        assertFalse("a launch clears the history", web.canGoBack());
        page(section).pushEntryToHistory(START + "/b");
        page(section).pushEntryToHistory(START + "/c");
        client.onPageFinished(web, START + "/c");
        // A later finish does not clear it again, so back is possible.
        assertTrue("only once", web.canGoBack());
        String pageA = START + "/a";
        // ready is heard right after the 80 progress event and before 100; the finish of /c is
        // heard even though its start never was.
        assertEquals(Arrays.asList("start " + pageA, "50 " + pageA, "80 " + pageA, "ready " + pageA, "100 " + pageA, "finish " + pageA, "finish " + START + "/c"), heard);
    }

    private static boolean click(WebSection section, String url) {
        // Asks the client whether it takes over the URL; true means the web view does not load it
        // itself.
        return page(section).getWebViewClient().shouldOverrideUrlLoading(section.getWebView(), new PageRequest(url));
    }

    @Test
    public void linksGoWhereTheHandlerAndTheExternalLinkRulesSay() {
        // Links to other domains open in the in-app browser, and a custom suffix rule sends PDFs
        // outside the app.
        WebSection section = section("'features':[],'external_links':{'different_domain':'inapp_browser','custom':["
                + "{'expression':'.pdf','match_type':'suffix','presentation_mode':'outside_of_app'}]}");
        // URLs ending in /handled are claimed by the handler.
        section.setNavigationHandler(url -> url.endsWith("/handled"));
        // A same-domain URL loads in the section, so false; the handled URL returns true without
        // starting any activity.
        assertFalse(click(section, START + "/tasks"));
        assertTrue(click(section, START + "/handled"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // For another domain SeparateBrowserActivity is started with the URL in key_url.
        assertTrue(click(section, "https://other.example/page"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeparateBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://other.example/page", browser.getStringExtra("key_url"));
        // A tel link is taken over, and no started activity is recorded for it.
        assertTrue(click(section, "tel:+15550100"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The PDF rule asks for an outside app; the expected toast says no app can open the link.
        assertTrue(click(section, START + "/doc.pdf"));
        assertEquals(activity.getString(R.string.no_app_to_open_link), ShadowToast.getTextOfLatestToast());

        List<String> dialog = new ArrayList<>();
        section.setDialogCallback(new app.main.ui.callback.DialogCallback() {
            public void onDialogReady(app.main.ui.dialog.DialogController controller) { dialog.add("ready"); }
            public void onPageStarted(String url) { dialog.add(url); }
            public void onPageFinished(String url) { }
            public void onClosed() { dialog.add("closed"); }
        });
        CustomizableWebView web = section.getWebView();
        // onCreateWindow reads the link from the hit test result, so an anchor result is set
        // first.
        shadowOf((WebView) web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://other.example/popup"));
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        // The transport carries the new web view back to whoever sent the message.
        message.obj = web.new WebViewTransport();
        page(section).getWebChromeClient().onCreateWindow(web, false, true, message);
        // The dialog fragment is added by a transaction, which must run before findFragmentByTag
        // can see it.
        activity.getSupportFragmentManager().executePendingTransactions();
        BrowserDialogFragment shown = (BrowserDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("browser");
        // The popup's web view is the one placed in the transport, it has loaded the anchor's URL,
        // and the dialog callback has heard only ready.
        assertSame(((WebView.WebViewTransport) message.obj).getWebView(), shown.getSavedWebView());
        assertEquals("https://other.example/popup", shadowOf((WebView) shown.getSavedWebView()).getLastLoadedUrl());
        assertEquals(Arrays.asList("ready"), dialog);
    }

    @Test
    public void backClosesOpenDrawersThenGoesBackInHistoryButNotWhileALaunchIsPending() {
        WebSection section = section("'features':[]");
        CustomizableWebView web = section.getWebView();
        // Adding items unlocks the left drawer so it can be opened.
        section.setDrawerItems(SideType.LEFT, Arrays.asList(new DrawerItem("Orders", START + "/orders")));
        section.getDrawerLayout().openDrawer(Gravity.LEFT, false);
        // Back closes an open drawer first and reports handled; with the drawer closed and no
        // history it is not handled.
        assertTrue(section.onBackPressed());
        assertFalse(section.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
        assertFalse(section.onBackPressed());
        page(section).pushEntryToHistory(START + "/a");
        page(section).pushEntryToHistory(START + "/b");
        // While a load is pending, back is refused even with history; the finish clears history,
        // and two new entries then let back go one page back.
        section.load();
        assertFalse(section.onBackPressed());
        page(section).getWebViewClient().onPageFinished(web, START);
        page(section).pushEntryToHistory(START);
        page(section).pushEntryToHistory(START + "/c");
        assertTrue(section.onBackPressed());
        assertEquals(1, page(section).getGoBackInvocations());
    }

    @Test
    public void commandsRunTheirScriptsAndHandOnEachResultWithTheExecutor() {
        WebSection section = section("'features':[]");
        CustomizableWebView web = section.getWebView();
        ShadowWebView shadow = page(section);
        List<String> results = new ArrayList<>();
        // The Start-mode section command is evaluated when the page starts, and the script command
        // is evaluated by the time progress reaches 60.
        section.addCommand(new ScriptCommand("loaded()", null, recorder(results), 0L, 10));
        section.addCommand(new SectionCommand("version()", SectionCommand.Mode.Start, null, recorder(results), 4));
        web.loadUrl(START);
        shadow.getWebViewClient().onPageStarted(web, START, null);
        assertEquals("version()", shadow.getLastEvaluatedJavascript());
        // The evaluation callback passes the result on to the recorder together with an executor,
        // so no without-executor mark appears.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("1.4.0");
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals("loaded()", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(Arrays.asList("1.4.0", "true"), results);
    }

    @Test
    public void theBarcodeButtonScansAndTheResultLoadsTheCallbackUrl() {
        // %@ in url_pattern marks where the scanned value goes.
        WebSection section = section("'features':[{'type':'barcode_scanner','position':'bottom_right','url_pattern':'" + START + "/scan?code=%@'}]");
        ViewGroup corner = section.getSectionView().findViewById(R.id.feature_container_bottom_right);
        ((FloatingActionButton) corner.getChildAt(0)).performClick();
        // The button starts the scan activity for a result.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        Intent result = new Intent().putExtra("SCAN_RESULT", "a b&c").putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        assertTrue(section.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result));
        // The value is percent-encoded before it is substituted: the space becomes %20 and &
        // becomes %26.
        assertEquals(START + "/scan?code=a%20b%26c", page(section).getLastLoadedUrl());
        // A result is handled only once, because the pending scan is cleared after use.
        assertFalse("no scan is pending any more", section.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result));

        // A delegate that claims processing stops the section from loading, so the result is not
        // handled and the last loaded URL stays the same.
        section.provideBridge().setBarcodeDelegate(new BarcodeDelegate() {
            public boolean shouldOverrideValueProcessing(String value, String format) { return true; }
            public String onValue(String value, String format) { return value; }
        });
        corner.getChildAt(0).performClick();
        assertFalse(section.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result));
        assertEquals(START + "/scan?code=a%20b%26c", page(section).getLastLoadedUrl());
    }

    @Test
    public void drawerItemsUnlockTheirSideAndPullToRefreshAsksTheRefreshListener() throws Exception {
        WebSection section = section("'features':[]");
        section.setDrawerItems(SideType.RIGHT, Arrays.asList(new DrawerItem("Orders", START + "/orders")));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, section.getDrawerLayout().getDrawerLockMode(Gravity.RIGHT));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, section.getDrawerLayout().getDrawerLockMode(Gravity.LEFT));
        ListView right = section.getSectionView().findViewById(R.id.nav_view_right);
        // Clicking the item view loads its URL in the section.
        right.getAdapter().getView(0, null, right).performClick();
        assertEquals(START + "/orders", page(section).getLastLoadedUrl());

        // Reflection reads SwipeRefreshLayout's private listener so a pull can be triggered
        // directly.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) field.get(section.getSwipeRefreshLayout());
        section.setRefreshListener(new SectionRefreshListener(section));
        section.getProgressContainer().setVisibility(View.GONE);
        pull.onRefresh();
        // Refresh does nothing until the section is activated; after that one pull reloads once
        // and shows the progress view again.
        assertEquals("an inactive section stays", 0, page(section).getReloadInvocations());
        section.onActivated();
        pull.onRefresh();
        assertEquals(1, page(section).getReloadInvocations());
        assertEquals(View.VISIBLE, section.getProgressContainer().getVisibility());
    }
}
