/*
 * Tests the main screen against the shipped app config: launch and lazy loading of sections, tabs,
 * back navigation, link routing, deep links, full screen, refresh, network banner, downloads,
 * barcode results, drawers, tab images, injected scripts and cart count. Its static helpers are
 * also used by MainScreenLoginTest. They restart the application in a fresh container, read or
 * replace the config through ConfigSink before launch, and launch MainActivity. They also find a
 * section's web view by index and drive it by calling its clients directly. A config change only
 * takes effect if setConfig runs before launch. Every helper that posts work is followed by idle,
 * which runs the main looper for a given time.
 */
package com.mivario.rfpulsev3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rodanandfields.com.rf.pulse.R;

import app.alerts.Alert;
import app.config.parse.AppConfigParser;
import app.main.AnalyticsKt;
import app.main.js.bridge.JsInterface;
import app.repository.CartRepository;
import app.repository.ConfigSink;
import app.section.elements.navigation.drawer.DrawerItem;
import app.section.elements.navigation.navbar.items.drawer.SideType;
import app.sdk.SdkTesting;
import app.util.KoinUtils;
import app.web.framework.core.section.WebSection;

import com.mivario.mobile.framework.ui.webview.PageRequest;
import com.mivario.mobile.framework.ui.webview.RecordingWebView;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import webforms.client.script.core.login.api.FormScript;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Base URL of the site in the shipped config; every expected page URL is built from it.
     */
    static final String SITE = "https://www.portal.example/";

    /** A fresh container and SDK for this test's application. */
    @Before
    public void start() {
        // Restart comes before the SDK starts, so the SDK attaches to the new container's
        // application state.
        restart();
        SdkTesting.start();
    }

    /** The application starts again, in a new container, as in a new process. */
    static void restart() {
        // Stopping the current container first lets onCreate build a fresh one, as a new process
        // would.
        KoinContextHandler.INSTANCE.stop();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The shipped config, to change before it is used. */
    static JsonObject config() throws Exception {
        // The parsed asset is returned as a mutable JsonObject, so tests edit it and then pass it
        // to AppConfigParser and ConfigSink.setConfig.
        return JsonParser.parseReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("app_config.json"))).getAsJsonObject();
    }

    static <T> T koin(Class<T> type) {
        // Looks up the container's single instance of the type, with no qualifier and no
        // parameters.
        return KoinUtils.getDefaultKoin().get(Reflection.getOrCreateKotlinClass(type), null, null);
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume; idling 100 ms then runs what
        // it posted, such as the first page load.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(100);
        return controller;
    }

    static MainActivity launch() {
        return launch(new Intent()).get();
    }

    static void idle(long millis) {
        // Runs every main-looper task due within millis of virtual time; zero runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The web view of the section at index in the container (-1: the forced-login section). */
    static WebView web(MainActivity activity, int index) {
        // For index -1 the login container is used and its child 0 is taken, because Math.max
        // clamps the index. For example, index 3 is the fourth child of the section container.
        ViewGroup parent = activity.findViewById(index < 0 ? R.id.login_container : R.id.container);
        return parent.getChildAt(Math.max(index, 0)).findViewById(R.id.webView);
    }

    static String loaded(MainActivity activity, int index) {
        // Null when that section's web view has loaded nothing yet.
        return shadowOf(web(activity, index)).getLastLoadedUrl();
    }

    /** The page at url reaches full progress, as the web view tells its chrome client. */
    static void pageReady(MainActivity activity, int index, String url) {
        WebView view = web(activity, index);
        view.loadUrl(url);
        // Progress 100 is the signal that the page is ready; no page-finished event is sent.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        idle(0);
    }

    /** The page answers the named config script with the result. */
    static void answer(WebSection section, String name, String result) {
        // Every script whose text equals the named config script gets the result, with the section
        // itself passed as the executor.
        for (FormScript script : section.getController().scripts) {
            if (script.getScript().equals(AnalyticsKt.getJsScript(name))) {
                script.createResultCallback().invoke(result, section);
            }
        }
    }

    static View tab(MainActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(index);
    }

    static int progress(MainActivity activity, int index) {
        // The per-section progress views are indexed like the sections.
        return activity.sectionProgressViews.get(index).getVisibility();
    }

    static boolean alertsShown(MainActivity activity) {
        // The alerts screen counts as shown while its fragment is attached under this tag.
        return activity.getSupportFragmentManager().findFragmentByTag("ALERTS_FRAGMENT_TAG") != null;
    }

    @Test
    public void launchShowsTabsLoadsHomeThenTheOthersOnceHomeIsReady() {
        MainActivity activity = launch();
        // The overlay stays up and only home is loaded until home reports ready.
        assertEquals(View.VISIBLE, activity.progressContainer.getVisibility());
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildCount());
        assertEquals(SITE + "home", loaded(activity, 0));
        assertNull(loaded(activity, 1));
        assertTrue(activity.getSections().get(4).getController().scripts.stream().anyMatch(s -> s.getScript().contains("'1.4.0'")));
        // Launch also asks for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once home is ready the overlay goes and the remaining sections load, for example section
        // 4 loads "more".
        pageReady(activity, 0, SITE + "home");
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
        assertEquals(SITE + "more", loaded(activity, 4));
    }

    @Test
    public void aSectionsJavaScriptInterfacesAreThoseItsRegistryHolds() {
        MainActivity activity = launch();
        StringBuilder names = new StringBuilder();
        // Each interface object in the section's registry is the one registered on its web view
        // under its own name, in the order BarcodeScanner, userAttributes, pushNotifications.
        for (JsInterface js : activity.getSections().get(0).getJsInterfaces().getJsInterfaces()) {
            assertSame(js, shadowOf(web(activity, 0)).getJavascriptInterface(js.getInterfaceName()));
            names.append(js.getInterfaceName()).append(' ');
        }
        assertEquals("BarcodeScanner userAttributes pushNotifications ", names.toString());
    }

    @Test
    public void tabSelectionRecordsItsEventTellsTheSectionAndSetsTheOrientation() {
        MainActivity activity = launch();
        // A one-element array lets the lambdas count selections across all sections.
        int[] selected = new int[1];
        for (WebSection section : activity.getSections()) {
            section.setSelectionListener(() -> {
                selected[0]++;
                return Unit.INSTANCE;
            });
        }
        // Each page is loaded before its section is selected, so the selection sees that URL.
        web(activity, 3).loadUrl(SITE + "reports?report=7");
        tab(activity, 3).performClick();
        // A tab click records its event, tells the section once and leaves the orientation
        // unspecified (-1).
        assertTrue(SdkTesting.rows("SELECT name FROM event").contains("reports_tab"));
        assertEquals(1, selected[0]);
        assertEquals(-1, activity.getRequestedOrientation());

        web(activity, 2).loadUrl(SITE + "fa-profile");
        // Selecting through the presenter does not call the selection listener, so the count stays
        // 1. With the profile page loaded, portrait (1) is requested.
        activity.presenter.selectSection(2);
        assertEquals(1, selected[0]);
        assertEquals(1, activity.getRequestedOrientation());
    }

    @Test
    public void pageLoadingScriptHidesTheSectionProgressOnceUntilFalse() {
        MainActivity activity = launch();
        WebSection section = activity.getSections().get(1);
        // The first "true" hides section 1's progress and marks the alerts manager as having ready
        // content and hidden progress.
        answer(section, "rodan_page_loading_script", "true");
        assertEquals(View.GONE, progress(activity, 1));
        assertTrue(activity.getAlertsManager().contentReady && activity.getAlertsManager().progressHidden);

        // After the progress is shown again, a "true" alone leaves it visible; only a "false"
        // followed by a "true" hides it again.
        activity.showSectionProgress(1);
        answer(section, "rodan_page_loading_script", "true");
        assertEquals(View.VISIBLE, progress(activity, 1));
        answer(section, "rodan_page_loading_script", "false");
        answer(section, "rodan_page_loading_script", "true");
        assertEquals(View.GONE, progress(activity, 1));
    }

    @Test
    public void fullScreenAndLandscapeHideTheBarsAndDisableTheSections() {
        MainActivity activity = launch();
        View tabBar = activity.findViewById(R.id.tab_bar);
        View navbar = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.navbar_container);
        // The full-screen script's "true" hides both the tab bar and the section's navbar; "false"
        // shows them again.
        answer(activity.getSections().get(0), "fa_full_screen", "true");
        assertEquals(View.GONE, tabBar.getVisibility());
        assertEquals(View.GONE, navbar.getVisibility());
        answer(activity.getSections().get(0), "fa_full_screen", "false");
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertEquals(View.VISIBLE, navbar.getVisibility());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the same bars, and a change back to portrait shows the tab bar again.
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, tabBar.getVisibility());
        assertEquals(View.GONE, navbar.getVisibility());
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(landscape);
        assertEquals(View.VISIBLE, tabBar.getVisibility());
    }

    @Test
    public void backPopsAFragmentFirstThenTheSectionGoesBackThenLeaves() {
        MainActivity activity = launch();
        // With the alerts fragment up, back pops only the fragment; the web view is not sent back
        // and the activity stays.
        activity.getAlertsManager().showAlertFragment();
        idle(0);
        activity.onBackPressed();
        idle(0);
        assertTrue(!alertsShown(activity) && !activity.isFinishing());
        assertEquals(0, shadowOf(web(activity, 0)).getGoBackInvocations());

        WebView view = web(activity, 0);
        // After a page finishes and history exists, back goes back in the web view once instead of
        // leaving.
        shadowOf(view).getWebViewClient().onPageFinished(view, SITE + "home");
        shadowOf(view).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // A left drawer item makes the section's drawer collapsible for the loop below.
        activity.getSections().get(0).setDrawerItems(SideType.LEFT, Collections.singletonList(new DrawerItem("Help", SITE)));
        for (String page : new String[]{"fa-help", "home"}) {
            view.loadUrl(SITE + page);
            activity.getSections().get(0).expand(false);
            activity.hideSectionProgress(0);
            activity.onBackPressed();
            // After back on "fa-help" the section progress stays hidden, while after back on
            // "home" it is shown.
            assertEquals(page.equals("home") ? View.VISIBLE : View.GONE, progress(activity, 0));
        }
        shadowOf(view).setCanGoBack(false);
        // With no history and nothing else to pop, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksGoWhereTheirKindSays() throws Exception {
        JsonObject json = config();
        // Section 3 is made to claim any URL containing "/reports"; the config is set before
        // launch so the parsed rule is in effect.
        json.getAsJsonArray("sections").get(3).getAsJsonObject().add("handles_urls", JsonParser.parseString("[{expression: '/reports', match_type: 'substring'}]"));
        koin(ConfigSink.class).setConfig(AppConfigParser.parseConfig(json));
        MainActivity activity = launch();
        WebSection home = activity.getSections().get(0);

        // A profile URL is not overridden (false), so the web view loads it, but the profile_page
        // event is still recorded.
        assertTrue(!home.getController().controlNavigation(SITE + "fa-profile"));
        assertTrue(SdkTesting.rows("SELECT name FROM event").contains("profile_page"));
        pageReady(activity, 0, SITE + "fa-profile");
        TextView title = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.navbar_title);
        // Once the profile page is ready, the navbar title changes to that page's title.
        assertEquals("MY PROFILE", title.getText().toString());

        assertTrue(home.getController().controlNavigation("alerts://"));
        idle(0);
        assertTrue(alertsShown(activity));
        // A geo URI and a PDF link are both claimed and handed to an outside activity, with the
        // URL as its data.
        for (String url : new String[]{"geo:1,2", SITE + "doc.pdf"}) {
            assertTrue(home.getController().controlNavigation(url));
            assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
        }
        // Going to another host leaves the section progress hidden once a second has passed, even
        // though it was shown.
        activity.showSectionProgress(0);
        home.getController().controlNavigation("https://elsewhere.example/");
        idle(1000);
        assertEquals(View.GONE, progress(activity, 0));

        // A URL that section 3 claims is claimed here, loaded in section 3, and section 3 becomes
        // current.
        assertTrue(home.getController().controlNavigation(SITE + "reports/42"));
        assertEquals(SITE + "reports/42", loaded(activity, 3));
        assertEquals(3, activity.presenter.currentIndex);
    }

    @Test
    public void deepLinksShowTheAlertsOrLoadTheSiteInTheHomeTab() {
        // Launched from the alerts deep link, the alerts stay hidden and the other sections stay
        // unloaded until home's page-loading script reports "true".
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("portal://alerts"))).get();
        pageReady(activity, 0, SITE + "home");
        assertNull(loaded(activity, 1));
        assertTrue(!alertsShown(activity));
        answer(activity.getSections().get(0), "rodan_page_loading_script", "true");
        idle(0);
        assertTrue(alertsShown(activity));

        // Selecting section 2 loads its page, "prospects", on demand.
        activity.presenter.selectSection(2);
        assertEquals(SITE + "prospects", loaded(activity, 2));
        activity.getAlertsManager().onAlertClicked(new Alert("1", null, null, "portal://www.portal.example/tasks?id=3", null, new Date(), false));
        idle(0);
        assertTrue(!alertsShown(activity));
        assertEquals(SITE + "tasks?id=3", loaded(activity, 0));
        assertEquals(0, activity.presenter.currentIndex);
    }

    @Test
    public void pauseSchedulesTheRefreshOfEverySectionAndResumeOrDestroyCancelsIt() {
        ActivityController<MainActivity> controller = launch(new Intent());
        MainActivity activity = controller.get();
        controller.pause();
        // Pausing creates the timer with a period of 1800000 ms, which is 30 minutes.
        assertNotNull(activity.getRefreshTimer().timer);
        assertEquals(1800000L, activity.getRefreshTimer().period);
        // The task is run directly rather than waiting out the period; it reloads the sections, so
        // section 1 ends up on "tasks".
        activity.getRefreshTimer().task.run();
        idle(0);
        assertEquals(SITE + "tasks", loaded(activity, 1));
        // Resume cancels the timer, and a later pause through destroy leaves it null as well.
        controller.resume();
        assertNull(activity.getRefreshTimer().timer);
        controller.pause().stop().destroy();
        assertNull(activity.getRefreshTimer().timer);
    }

    @Test
    public void losingTheNetworkShowsTheBannerAndItsReturnDismissesIt() {
        MainActivity activity = launch();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // The activity's network callback is taken from the connectivity shadow; the callbacks are
        // passed a null network.
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        // Losing the network adds the no-network fragment, and the network coming back removes it.
        callback.onLost(null);
        idle(0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NO_NETWORK_FRAGMENT_TAG"));
        callback.onAvailable(null);
        idle(0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NO_NETWORK_FRAGMENT_TAG"));
    }

    @Test
    public void transcriptDownloadSharesTheTranscriptAsAPlainTextFile() throws Exception {
        MainActivity activity = launch();
        WebView view = web(activity, 4);
        // Intercepting the transcript-download URL makes the view evaluate the transcript script
        // instead of downloading.
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new PageRequest(SITE + "chat/transcriptDownload"));
        idle(0);
        assertEquals(AnalyticsKt.getJsScript("get_chat_transcript"), shadowOf(view).getLastEvaluatedJavascript());
        // The script answers with a JSON string in which "[new_line]" marks line breaks;
        // "Hi[new_line]Bye" is written as "Hi\nBye".
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Hi[new_line]Bye\"");

        // The transcript is written to a file in the cache directory and shared as plain text
        // through the app's file provider.
        File file = new File(activity.getCacheDir(), "Mosaic_chat.txt");
        assertEquals("Hi\nBye", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals("com.example.mosaic.fileprovider", share.getData().getAuthority());
    }

    @Test
    public void aBarcodeScanResultLoadsTheCallbackUrlInTheSectionThatScanned() throws Exception {
        JsonObject json = config();
        // The scanner feature's url_pattern has "%@" where the scanned code goes; it is added to
        // section 1 before launch.
        JsonObject scanner = JsonParser.parseString("{'type':'barcode_scanner','position':'bottom_left','url_pattern':'" + SITE + "scan?code=%@'}").getAsJsonObject();
        json.getAsJsonArray("sections").get(1).getAsJsonObject().getAsJsonArray("features").add(scanner);
        koin(ConfigSink.class).setConfig(AppConfigParser.parseConfig(json));
        MainActivity activity = launch();
        ViewGroup section = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(1);
        ((ViewGroup) section.findViewById(R.id.feature_container_bottom_left)).getChildAt(0).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Scan result "42" is substituted into the pattern, and section 1 loads SITE +
        // "scan?code=42".
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "42"));
        assertEquals(SITE + "scan?code=42", loaded(activity, 1));
    }

    @Test
    public void theNavbarToggleShowsAndExpandsOnlyWhileADrawerHasItems() {
        MainActivity activity = launch();
        WebSection section = activity.getSections().get(0);
        View toggle = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.navbar_toggle);
        // With no drawer items the toggle is hidden, and clicking it does not expand the section.
        assertEquals(View.GONE, toggle.getVisibility());
        toggle.performClick();
        idle(1000);
        assertFalse(section.isExpanded());

        // One right-drawer item shows the toggle; each click then flips the expanded state.
        section.setDrawerItems(SideType.RIGHT, Collections.singletonList(new DrawerItem("Orders", SITE)));
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        idle(1000);
        assertTrue(section.isExpanded());
        toggle.performClick();
        idle(1000);
        assertFalse(section.isExpanded());
    }

    /** The icon widths of tabs 0 and 1, 0 for none. */
    private static String icons(MainActivity activity) {
        // Builds a string such as "48 0 ", one width per tab followed by a space.
        String widths = "";
        for (int i = 0; i < 2; i++) {
            Drawable icon = ((ImageView) ((ViewGroup) tab(activity, i)).getChildAt(0)).getDrawable();
            widths += (icon == null ? 0 : icon.getIntrinsicWidth()) + " ";
        }
        return widths;
    }

    @Test
    public void tabsShowTheSectionImagesAndTheSelectedTabItsActiveImage() throws Exception {
        JsonObject json = config();
        JsonObject home = json.getAsJsonArray("sections").get(0).getAsJsonObject();
        home.add("image", JsonParser.parseString("{type:'local',filename:'barcode.png'}"));
        home.add("active_image", JsonParser.parseString("{type:'local',filename:'ic_close.png'}"));
        koin(ConfigSink.class).setConfig(AppConfigParser.parseConfig(json));
        MainActivity activity = launch();
        // Home, selected at launch, shows a 48-wide icon and tab 1 has none. After tab 1 is
        // selected, home's icon is 24 wide, as it switches between its two configured images.
        assertEquals("48 0 ", icons(activity));
        tab(activity, 1).performClick();
        idle(1000);
        assertEquals("24 0 ", icons(activity));
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void configuredScriptsRunAtTheirTimeInTheirSectionAndTheLoginSection() throws Exception {
        JsonObject json = config();
        // The same two scripts, one at document start and one at document end, are given to
        // section 1 and to the forced-login section.
        JsonElement scripts = JsonParser.parseString("{scripts:[{label:'s',script:'start()',execution:'document_start'},{label:'e',script:'end()',execution:'document_end'}]}");
        json.getAsJsonArray("sections").get(1).getAsJsonObject().add("web_content", scripts);
        json.getAsJsonObject("login").getAsJsonObject("force_login").getAsJsonObject("section").add("web_content", scripts);
        koin(ConfigSink.class).setConfig(AppConfigParser.parseConfig(json));
        MainActivity activity = launch();
        // Index 1 is the ordinary section and -1 the login section; both must behave the same way.
        for (int index : new int[] {1, -1}) {
            WebView view = web(activity, index);
            var ran = ((RecordingWebView) Shadow.extract(view)).scripts;
            shadowOf(view).getWebViewClient().onPageStarted(view, SITE, null);
            // Page start runs only the start script; the end script runs only once the page
            // finishes.
            assertTrue(ran.contains("start()") && !ran.contains("end()"));
            shadowOf(view).getWebViewClient().onPageFinished(view, SITE);
            assertTrue(ran.contains("end()"));
        }
    }

    /**
     * A WebView shadow that counts stopLoading calls instead of stopping anything.
     */
    @Implements(WebView.class)
    public static class StopCountingWebView extends ShadowWebView {
        /**
         * Static, so the calls of every section's web view add to one count.
         */
        static int stops;

        @Implementation
        protected void stopLoading() {
            stops++;
        }
    }

    @Test
    @Config(shadows = StopCountingWebView.class)
    public void aChangedCartCountStopsEverySectionButTheCurrentOne() {
        WebSection home = launch().getSections().get(0);
        // Reset after launch, so only stops caused by the cart readings are counted.
        StopCountingWebView.stops = 0;
        // The home page's cart counter reads 1, then 1 again, then 2.
        for (String counter : new String[] {"\"1\"", "\"1\"", "\" 2\""}) {
            for (FormScript script : home.getController().scripts) {
                if (script.getScript().contains(".cart-count")) {
                    // The callback is fed each reading with home as executor; the quoted " 2"
                    // still yields a count of 2.
                    script.createResultCallback().invoke(counter, home);
                }
            }
        }
        assertEquals(2, koin(CartRepository.class).getCount());
        // 4 is one stop for each section other than home, out of five sections. Across the three
        // readings the other sections are stopped once in all, and the current one is not stopped.
        assertEquals(4, StopCountingWebView.stops);
    }
}
