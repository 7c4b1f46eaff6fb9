/*
 * Checks the custom web view under Robolectric, with RecordingWebView as its shadow so that
 * evaluated scripts and their callbacks can be inspected. Each test builds a fresh view on the
 * application context. It then drives the view by calling the WebViewClient and WebChromeClient
 * that the view installed on itself, as the platform would. The tests cover the settings and user
 * agent, and the pull-to-refresh switch on a parent SwipeRefreshLayout. They also check how client
 * callbacks reach what was set on the view: the page-state listener, URL override, interceptor
 * chain and close delegate. The last test covers when injected form scripts run and where their
 * results go.
 */
package com.mivario.mobile.framework.ui.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.js.ScriptExecutor;
import app.repository.InterceptorChain;
import app.repository.InterceptorChainImpl;
import app.webview.hub.PageStateListener;

import com.mivario.mobile.framework.FollowAnalyticsApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webforms.client.script.core.login.api.FormScript;

/**
 * Every test here uses RecordingWebView as the WebView shadow, so evaluateJavascript only records
 * the script and its callback and runs nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class, shadows = RecordingWebView.class)
public class CustomizableWebViewTest {
    private static final String URL = "https://www.example.com/page";
    /**
     * The application context is enough to build the views; no activity is created.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAllowScriptsStorageAndWindowsAndTheAgentLosesTheWebViewMarker() {
        // The default agent is set before the view is built, so the view's constructor reads this
        // value when it derives its own agent string.
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; wv) Chrome/1");
        CustomizableWebView view = new CustomizableWebView(context);
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.supportMultipleWindows());
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
        // Worked example: prefixes go in front with the latest first ("B A"), and the suffix goes
        // at the end ("C"). The "; wv" part of the default agent is dropped, giving "B A
        // Mozilla/5.0 (Linux; Android 15) Chrome/1 C".
        view.setUserAgentPrefix("A");
        view.setUserAgentPrefix("B");
        view.setUserAgentSuffix("C");
        assertEquals("B A Mozilla/5.0 (Linux; Android 15) Chrome/1 C", settings.getUserAgentString());
    }

    @Test
    public void touchDownStopsPullToRefreshAndOnlyAnAllowedVerticalOverScrollRestoresIt() {
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(context);
        CustomizableWebView view = new CustomizableWebView(context);
        refresh.addView(view);
        // A touch-down on the view disables the parent refresh layout, so vertical drags inside
        // the page do not start a refresh.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(refresh.isEnabled());
        // The arguments are scrollX, scrollY, clampedX and clampedY. A vertical clamp here does
        // not re-enable refresh because pull-to-refresh has not been allowed yet.
        view.onOverScrolled(0, 0, false, true);
        assertFalse(refresh.isEnabled());
        view.setAllowPullToRefresh(true);
        // Even after allowing it, a horizontal-only clamp keeps refresh disabled; only the
        // vertical clamp on the next call restores it.
        view.onOverScrolled(0, 0, true, false);
        assertFalse(refresh.isEnabled());
        view.onOverScrolled(0, 0, false, true);
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void clientsHandPageEventsNavigationsRequestsAndWindowsToWhatTheViewHolds() {
        CustomizableWebView view = new CustomizableWebView(context);
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<String> events = new ArrayList<>();
        view.setCustomPageStateListener(new PageStateListener() {
            @Override public void onPageStarted(String url) { events.add("start " + url); }
            @Override public void onProgressChanged(String url, int progress) { events.add(progress + " " + url); }
            @Override public void onPageFinished(String url) { events.add("finish " + url); }
        });
        // The progress event below carries no URL, yet the listener receives URL, so the view must
        // already hold it; that is why the URL is loaded before the events are fired.
        view.loadUrl(URL);
        client.onPageStarted(view, URL, null);
        chrome.onProgressChanged(view, 40);
        client.onPageFinished(view, URL);
        assertEquals(Arrays.asList("start " + URL, "40 " + URL, "finish " + URL), events);

        // The override predicate decides by scheme, so "tel:123" is claimed by the view's client
        // and returns true.
        view.setCustomShouldOverrideUrl(request -> request.getUrl().getScheme().equals("tel"));
        assertTrue(client.shouldOverrideUrlLoading(view, new PageRequest("tel:123")));

        WebResourceResponse answer = new WebResourceResponse("text/css", "UTF-8", null);
        // The chain returns the first non-null response in the order interceptors were added. The
        // first gives null, so the second's answer comes back by identity, and the third's
        // response is not returned.
        InterceptorChain chain = new InterceptorChainImpl();
        chain.addInterceptor(request -> null);
        chain.addInterceptor(request -> answer);
        chain.addInterceptor(request -> new WebResourceResponse("text/css", "UTF-8", null));
        view.setInterceptors(chain);
        assertSame(answer, client.shouldInterceptRequest(view, new PageRequest(URL)));

        // A one-element array lets the lambda record the call, since a lambda cannot assign a
        // local variable; returning Unit.INSTANCE satisfies the Kotlin function type.
        boolean[] closed = new boolean[1];
        view.setCustomCloseWindowDelegate(() -> { closed[0] = true; return Unit.INSTANCE; });
        chrome.onCloseWindow(view);
        assertTrue(closed[0]);
    }

    /* A rule that runs its script on one kind of event, and keeps what its handler is given. */
    private static final class EventRule implements FormScript {
        /**
         * The single event type on which this rule's script runs.
         */
        final EventType runsOn;
        /**
         * Receives the result then the executor, in pairs, each time the rule's callback fires.
         */
        final List<Object> seen = new ArrayList<>();

        EventRule(EventType runsOn) { this.runsOn = runsOn; }
        /**
         * The rule runs only for the test URL and only on its own event type, so each event
         * triggers exactly one of the three rules.
         */
        @Override public boolean shouldRun(String url, EventType type) { return url.equals(URL) && type == runsOn; }
        /**
         * The script text names the event type (for example "runStart"), so the order of recorded
         * scripts shows which rule ran when.
         */
        @Override public String getScript() { return "run" + runsOn; }
        @Override public Function2<String, ScriptExecutor, Unit> createResultCallback() {
            return (result, executor) -> { seen.add(result); seen.add(executor); return Unit.INSTANCE; };
        }
    }

    @Test
    public void eachRuleRunsOnItsOwnEventsAndItsResultReachesItsHandlerWithTheExecutor() {
        CustomizableWebView view = new CustomizableWebView(context);
        // Because of the class-level shadow config, extracting the shadow yields the
        // RecordingWebView that kept every evaluated script.
        RecordingWebView page = Shadow.extract(view);
        EventRule start = new EventRule(FormScript.EventType.Start);
        EventRule end = new EventRule(FormScript.EventType.End);
        EventRule continuous = new EventRule(FormScript.EventType.Continuous);
        view.setInjectionTome(() -> Arrays.asList(start, end, continuous));
        view.loadUrl(URL);
        shadowOf(view).getWebViewClient().onPageStarted(view, URL, null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 30);
        shadowOf(view).getWebViewClient().onPageFinished(view, URL);
        // Start runs on page start, Continuous on the progress change and End on page finish, so
        // with one event of each the recorded order is Start, Continuous, End.
        assertEquals(Arrays.asList("runStart", "runContinuous", "runEnd"), page.scripts);

        // Callback index 2 belongs to runEnd and index 0 to runStart. The result string is passed
        // on as evaluated, quotes included, and the executor handed to each handler is the
        // injection hub's host.
        page.callbacks.get(2).onReceiveValue("\"done\"");
        page.callbacks.get(0).onReceiveValue("null");
        assertEquals(Arrays.asList("\"done\"", view.injectionHub.host), end.seen);
        assertEquals(Arrays.asList("null", view.injectionHub.host), start.seen);
    }
}
