/*
 * Drives LoginFormScripts end to end through a CustomizableWebView whose evaluateJavascript is
 * replaced by the Page shadow. open() builds LoginOptions from four switches and installs the
 * injections they create on the web view. play() fires page-start, page-finished or progress
 * callbacks, then drains the queued answers. ran() counts the evaluated scripts that hold the
 * given fragments. The page's answers and its record of scripts are kept in Page's static fields,
 * which openPage resets before each test.
 */
package d.a.a.a.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.browser.web.core.config.model.LoginFormSelectors;
import app.browser.web.core.config.model.LoginOptions;
import app.browser.web.core.config.model.PasswordFormSelectors;
import app.repository.login.LoginInfoRepositoryImpl;
import app.repository.login.SessionStateRepositoryImpl;
import app.web.shell.core.biometrics.BiometricsManager;

import com.mivario.mobile.framework.FollowAnalyticsApplication;
import com.mivario.mobile.framework.ui.webview.CustomizableWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/** The login page's part is played by {@link Page}: it answers each script that the web view evaluates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class, shadows = LoginFormScriptsTest.Page.class)
public class LoginFormScriptsTest {
    private static final String URL = "https://www.portal.example/login";
    /**
     * Tails of a submit script up to its form argument; they tell stage-one (#login) from
     * stage-two (#secret) submissions.
     */
    private static final String SUBMIT_ONE = "f.submit();return true;})(\"#login\",";
    private static final String SUBMIT_TWO = "f.submit();return true;})(\"#secret\",";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginInfoRepositoryImpl logins = new LoginInfoRepositoryImpl(app);
    private final SessionStateRepositoryImpl sessions = new SessionStateRepositoryImpl(logins);
    private CustomizableWebView webView;

    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Static because the shadow instance is created by Robolectric; tests set the answers here
         * before each play().
         */
        static String detected;
        static String typed;
        static final List<String> ran = new ArrayList<>();
        static final Queue<Runnable> pending = new ArrayDeque<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            ran.add(script);
            // Detection scripts, which end in ":null;})()", get `detected`; scripts that read the
            // typed credentials, which contain "password:v(", get `typed`; any other script gets
            // "true".
            String result = script.endsWith(":null;})()") ? detected : script.contains("password:v(") ? typed : "true";
            // Answers are queued instead of sent at once, so each event's handler returns before
            // any answer arrives.
            pending.add(() -> callback.onReceiveValue(result));
        }
    }

    @Before
    public void openPage() {
        Page.detected = "\"#login\"";
        Page.typed = "null";
        Page.ran.clear();
        Page.pending.clear();
    }

    private void open(boolean detection, boolean preFill, boolean biometrics, boolean stageTwo) {
        // Stage one is form #login with login field #user, no password field and button #go; stage
        // two, when asked for, is form #secret with password field #pass.
        LoginOptions options = new LoginOptions(detection, preFill, biometrics, false, null, null,
                new LoginFormSelectors("#login", "#user", null, "#go"),
                stageTwo ? new PasswordFormSelectors("#secret", "#pass", "#go") : null);
        webView = new CustomizableWebView(app);
        webView.setInjectionTome(new LoginFormScripts(logins, sessions, new BiometricsManager(app)).create(options));
        webView.loadUrl(URL);
    }

    private void saveLogin() {
        logins.stageCredentials("ann", "pw1");
        logins.commitCredentials();
    }

    /** Page events, each followed by the page's answers. */
    private void play(String... events) {
        // Any name other than "start" or "end" is played as progress at 50.
        for (String event : events) {
            if (event.equals("start")) {
                shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
            } else if (event.equals("end")) {
                shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
            } else {
                shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
            }
            // Drains until empty, so evaluations queued by an answer are also answered before the
            // next event.
            while (!Page.pending.isEmpty()) {
                Page.pending.poll().run();
            }
        }
    }

    /** How many evaluated scripts hold all the parts. */
    private int ran(String... parts) {
        // Counts per script; for example, ran(SUBMIT_ONE, ",\"pw1\")") counts stage-one
        // submissions that pass pw1.
        return (int) Page.ran.stream().filter(script -> Arrays.stream(parts).allMatch(script::contains)).count();
    }

    @Test
    public void typedLoginIsStagedAndSavedWhenTheLoginSucceeds() {
        open(false, false, false, true);
        // The first form yields login "ann"; the second yields an empty login and "pw2".
        Page.typed = "{\"login\":\"ann\",\"password\":\"pw1\"}";
        play("progress");
        Page.detected = "\"#secret\"";
        Page.typed = "{\"login\":\"\",\"password\":\"pw2\"}";
        play("progress");
        assertFalse(logins.hasSavedCredentials());

        // Only the change from logged out to logged in saves the staged pair: "ann" from the first
        // form and "pw2" from the second, because the empty login didn't replace "ann".
        sessions.setLoggedIn(false);
        sessions.setLoggedIn(true);
        assertEquals("ann", logins.getLogin());
        assertEquals("pw2", logins.getPassword());
    }

    @Test
    public void preFillFillsTheSavedLoginOncePerPageLoadAndNothingWithoutOne() {
        open(false, true, false, false);
        play("start", "end", "progress");
        // Without a saved login, no fill script runs.
        assertEquals(0, ran("e.value=v"));
        saveLogin();
        play("start", "end", "progress");
        // With a saved login, one page load (start, end, progress) fills the form exactly once.
        assertEquals(1, ran("(\"#login\",\"ann\")"));

        play("start", "progress");
        // A new start followed by progress, with no end, fills once more, bringing the count to 2.
        assertEquals(2, ran("(\"#login\",\"ann\")"));
    }

    @Test
    public void detectionSubmitsStageOneThenADifferentFormAtStageTwoOncePerPage() {
        saveLogin();
        logins.setWasLoggedInLastTime(true);
        open(true, false, false, true);
        // Two progress events after the end still give exactly one stage-one submission, with the
        // saved password.
        play("start", "end", "progress", "progress");
        assertEquals(1, ran(SUBMIT_ONE, ",\"pw1\")"));
        assertEquals(0, ran(SUBMIT_TWO));

        Page.detected = "\"#secret\"";
        // Detection now reports #secret, so stage two submits once and stage one's count stays at
        // 1.
        play("progress", "progress");
        assertEquals(1, ran(SUBMIT_TWO, ",\"pw1\")"));
        assertEquals(1, ran(SUBMIT_ONE));

        Page.detected = "\"#login\"";
        // A new page load submits stage one again.
        play("start", "end");
        assertEquals(2, ran(SUBMIT_ONE));
    }

    @Test
    public void biometricsSubmitOnlyAfterTheBiometricPromptSucceeds() {
        saveLogin();
        open(false, false, true, false);
        play("start", "end", "progress");
        ShadowBiometricPrompt.cancelCurrentSession();
        play("start", "end", "progress");
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked");
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a cancelled prompt nor a lockout error led to any fill script.
        assertEquals(0, ran("function fill"));

        play("start", "end", "progress");
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        // Finished without a stage-two script: a further run would find no stage-two submitter.
        play("progress", "progress");
        // The later progress events added no second stage-one submission.
        assertEquals(1, ran(SUBMIT_ONE, ",\"ann\",\"pw1\")"));
        // API 28 (Android P) is the level at which the platform BiometricPrompt used here exists.
        assertEquals(Build.VERSION_CODES.P, app.getApplicationInfo().minSdkVersion);
    }
}
