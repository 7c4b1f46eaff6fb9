/*
 * Runs SeparateBrowserActivity under Robolectric with a start URL and user agent, and checks how
 * its web view loads pages, routes links and handles back. It also checks how downloads and file
 * choosers from any CustomizableWebView are handed to the open browser. The link tests register
 * fake handlers in the package manager, so some links resolve to an app and others do not. The
 * last test shows that once the browser is destroyed, a page handles these requests itself:
 * downloads go to DownloadManager and the chooser callback receives null.
 */
package com.mivario.mobile.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.mivario.mobile.framework.ui.webview.CustomizableWebView;
import com.mivario.mobile.framework.ui.webview.PageRequest;
import com.rodanandfields.com.rf.pulse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class)
public class SeparateBrowserActivityTest {
    private static final String URL = "https://www.example.com/start";
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<SeparateBrowserActivity> start() {
        // The key_url and user_agent extras give the page to load and the agent string the web
        // view reports, and setup runs the full launch.
        Intent intent = new Intent(context, SeparateBrowserActivity.class).putExtra("key_url", URL).putExtra("user_agent", "Agent/7");
        return Robolectric.buildActivity(SeparateBrowserActivity.class, intent).setup();
    }

    /**
     * Registers an activity for exactly this intent, so a lookup for it finds an app to open it.
     */
    private static void addHandler(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.app";
        info.activityInfo.name = "com.example.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void loadsItsUrlWithItsAgentKeepsOrdinaryLinksAndBackWalksTheHistoryThenFinishes() {
        SeparateBrowserActivity activity = start().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals("Agent/7", activity.webView.getSettings().getUserAgentString());
        // A plain https link stays in the web view, since the client returns false for it.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, new PageRequest(URL + "/next")));

        // Back steps the web view back while it can go back, and only finishes the activity once
        // it cannot.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLinksOpenOutsideOrToastAndIntentLinksOpenTheirAppOrTheirFallback() throws Exception {
        SeparateBrowserActivity activity = start().get();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        // tel: has a handler and is started outside the browser. mailto: has none and shows a
        // toast instead. The client consumes both.
        addHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:555")));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, new PageRequest("tel:555")));
        assertEquals(Uri.parse("tel:555"), shadow.getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, new PageRequest("mailto:a@example.com")));
        assertEquals(context.getString(R.string.no_app_to_open_link), ShadowToast.getTextOfLatestToast());

        // With no handler for the intent, the encoded browser_fallback_url extra is decoded and
        // loaded in the web view.
        String intentLink = "intent://scan/#Intent;scheme=zxing;package=com.example.app;S.browser_fallback_url=https%3A%2F%2Fwww.example.com%2Ffallback;end";
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, new PageRequest(intentLink)));
        assertEquals("https://www.example.com/fallback", shadowOf(activity.webView).getLastLoadedUrl());
        // Registers the handler for the parsed intent with the browsable category added, after
        // which the same link starts the zxing URI instead of loading the fallback.
        addHandler(Intent.parseUri(intentLink, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, new PageRequest(intentLink)));
        assertEquals(Uri.parse("zxing://scan/"), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void downloadsAndFileChoosersOfAnyPageGoThroughTheOpenBrowserElseThePageEndsThem() {
        // Creates the page as a separate view not attached to the browser. Its download and
        // chooser callbacks still reach the browser while the browser is alive.
        CustomizableWebView page = new CustomizableWebView(context);
        ActivityController<SeparateBrowserActivity> controller = start();
        SeparateBrowserActivity browser = controller.get();
        List<String> taken = new ArrayList<>();
        // The delegate accepts only pdf URLs, returning true and recording each one in taken.
        browser.webView.userDefinedFileDownloadDelegate = (url, userAgent, disposition, mimetype, length) -> url.endsWith(".pdf") && taken.add(url);
        shadowOf(page).getDownloadListener().onDownloadStart(URL + "/a.pdf", "Agent/7", "", "application/pdf", 10);
        assertEquals(List.of(URL + "/a.pdf"), taken);

        // A single-slot array lets the lambda store the chooser result.
        Uri[][] chosen = new Uri[1][];
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return picker; }
        };
        // The browser starts the intent from params for a result. Once the main looper idles, the
        // picked file is handed back to the page's callback.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, params);
        assertSame(picker, shadowOf(browser).getNextStartedActivityForResult().intent);
        Uri file = Uri.parse("content://files/photo.jpg");
        shadowOf(browser).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        // After destroy, a repeated download goes straight to DownloadManager, and the chooser
        // callback is answered with null, overwriting the earlier result.
        controller.pause().stop().destroy();
        shadowOf(page).getDownloadListener().onDownloadStart(URL + "/a.pdf", "Agent/7", "", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(URL + "/a.pdf"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, params);
        assertNull(chosen[0]);
    }
}
