/*
 * Robolectric tests of BrowserDialogFragment, with RecordingWebView shadowing the web view so that
 * loaded URLs, run scripts and their result callbacks can be read back. The fragment is shown with
 * a URL argument, a user agent and a listener. The listener's shown and closed events, like the
 * injection results, are appended to one ordered list. The tests check loading, injections, the
 * close button, a saved web view and back handling.
 */
package app.browser.links;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.framework.injections.api.FragmentWebViewIJSAPI;
import app.framework.injections.api.Injection;
import app.framework.webview.listener.WebViewListener;

import com.mivario.mobile.framework.FollowAnalyticsApplication;
import com.mivario.mobile.framework.ui.webview.CustomizableWebView;
import com.mivario.mobile.framework.ui.webview.RecordingWebView;
import com.rodanandfields.com.rf.pulse.R;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class, shadows = RecordingWebView.class)
public class BrowserDialogFragmentTest {
    private static final String URL = "https://www.example.com/terms";
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * One ordered log of listener events, injection results and the browser objects handed to
     * handlers.
     */
    private final List<Object> heard = new ArrayList<>();

    private BrowserDialogFragment show(CustomizableWebView saved) {
        BrowserDialogFragment fragment = new BrowserDialogFragment();
        Bundle arguments = new Bundle();
        // The fragment reads the URL it loads from this argument key.
        arguments.putString("key_url", URL);
        fragment.setArguments(arguments);
        fragment.setUserAgentString("Agent/9");
        fragment.setSavedWebView(saved);
        fragment.setListener(new WebViewListener() {
            @Override public void onBrowserShown(FragmentWebViewIJSAPI browser) { heard.add(browser); }
            @Override public void onBrowserClosed() { heard.add("closed"); }
        });
        fragment.show(host.getSupportFragmentManager(), "browser");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static CustomizableWebView webView(BrowserDialogFragment fragment) {
        return fragment.requireView().findViewById(R.id.webView);
    }

    @Test
    public void showsItsUrlWithItsAgentRunsInjectionsInOrderAndTheCloseButtonClosesIt() {
        BrowserDialogFragment fragment = show(null);
        CustomizableWebView view = webView(fragment);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        assertEquals("Agent/9", view.getSettings().getUserAgentString());
        // The shown event hands over the fragment itself as the browser API.
        assertEquals(Arrays.asList(fragment), heard);

        RecordingWebView page = Shadow.extract(view);
        fragment.evaluateInjections(Arrays.asList(
                new Injection("first()", (result, browser) -> { heard.add("first " + result); heard.add(browser); return Unit.INSTANCE; }),
                new Injection("second()", (result, browser) -> { heard.add("second " + result); return Unit.INSTANCE; })));
        assertEquals(Arrays.asList("first()", "second()"), page.scripts);
        // The callbacks are completed in reverse order. Each result still reaches its own handler,
        // and the first handler also receives the fragment as its browser.
        page.callbacks.get(1).onReceiveValue("2");
        page.callbacks.get(0).onReceiveValue("1");
        assertEquals(Arrays.asList(fragment, "second 2", "first 1", fragment), heard);
        heard.clear();

        fragment.requireView().findViewById(R.id.iv_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing destroys the web view, removes the fragment and reports closed once.
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertFalse(fragment.isAdded());
        assertEquals(Arrays.asList("closed"), heard);
    }

    @Test
    public void showsASavedWebViewReloadedAndBackGoesBackThenCloses() {
        CustomizableWebView saved = new CustomizableWebView(host);
        saved.loadUrl(URL + "/popup");
        BrowserDialogFragment fragment = show(saved);
        // The saved view is shown in place of an inflated one and is reloaded once.
        assertSame(saved, webView(fragment));
        assertEquals(1, shadowOf(saved).getReloadInvocations());

        // With history, back goes back and leaves the dialog open, so only the shown event is
        // logged. Without history, back closes the dialog.
        shadowOf(saved).setCanGoBack(true);
        fragment.requireDialog().onBackPressed();
        assertEquals(1, shadowOf(saved).getGoBackInvocations());
        assertEquals(1, heard.size());
        shadowOf(saved).setCanGoBack(false);
        fragment.requireDialog().onBackPressed();
        assertEquals("closed", heard.get(1));
    }
}
