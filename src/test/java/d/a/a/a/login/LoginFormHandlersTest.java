/*
 * Exercises the login form handlers directly, without a web view. Each handler's shouldRun is
 * called with a URL and an event type, and its result callback is called with the page's answer:
 * "null" for no form, or a quoted selector for the form that was found. The executor `page` runs
 * nothing; it records each injection it is handed in `ran`, so the assertions compare which
 * submitters and listeners would have run, and in what order. Saved credentials and the
 * logged-in-last-time flag in LoginInfoRepositoryImpl decide when handlers run. Biometric handlers
 * submit only after ShadowBiometricPrompt reports success and the main looper is idled.
 */
package d.a.a.a.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.browser.web.core.config.model.AppConfig;
import app.js.ScriptExecutor;
import app.repository.ConfigSource;
import app.repository.login.LoginInfoRepositoryImpl;
import app.repository.login.SessionStateRepositoryImpl;
import app.util.KoinUtils;
import app.web.framework.core.command.model.LoginRequestFactory;
import app.web.shell.core.biometrics.BiometricsManager;

import com.mivario.mobile.framework.FollowAnalyticsApplication;
import com.mivario.mobile.framework.js.injections.JsInjection;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import webforms.client.script.core.login.api.FormListener;
import webforms.client.script.core.login.api.FormPresetter;
import webforms.client.script.core.login.api.FormScript.EventType;
import webforms.client.script.core.login.api.FormSubmitter;

/** Each handler's rules: when shouldRun answers true, which script it gives, what a "null" result does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class)
public class LoginFormHandlersTest {
    private static final String URL = "https://www.portal.example/login";
    private static final EventType CONTINUOUS = EventType.Continuous, START = EventType.Start, END = EventType.End;
    private final Application app = RuntimeEnvironment.getApplication();
    private final LoginInfoRepositoryImpl logins = new LoginInfoRepositoryImpl(app);
    private final BiometricsManager biometrics = new BiometricsManager(app);
    private final List<JsInjection> ran = new ArrayList<>();
    /**
     * Records every injection instead of evaluating it, so `ran` lists what each handler handed
     * over, in order.
     */
    private final ScriptExecutor page = ran::add;
    /**
     * Stage one fills a login field only, in form #login; stage two fills a password field only,
     * in form #secret. Both read their credentials from `logins`.
     */
    private final FormSubmitter one = new FormSubmitter("#login", "#user", null, "#go", logins, null, null);
    private final FormSubmitter two = new FormSubmitter("#secret", null, "#pass", "#go", logins, null, null);

    /** Whether the submitter's script fills the form that detection found. */
    private static boolean fills(FormSubmitter submitter, String form) {
        // The selector of the found form is the first argument of the script's closing call; for
        // "#found" this looks for `})("#found",`.
        return submitter.getScript().contains("})(\"" + form + "\",");
    }

    private void saveLogin() {
        // Staged credentials become the saved pair only through commitCredentials.
        logins.stageCredentials("ann", "pw1");
        logins.commitCredentials();
    }

    @Test
    public void submitterFillsTheDefaultCredentialsBeforeTheSavedOnes() {
        saveLogin();
        // The default login "guest" replaces the saved login "ann", while the password still comes
        // from the saved pair.
        assertTrue(new FormSubmitter("#login", "#user", "#pass", "#go", logins, "guest", null).getScript().endsWith(",\"guest\",\"pw1\")"));
    }

    @Test
    public void scriptFormHandlerRunsAlwaysAndHandsEachFoundFormToItsListener() {
        FormListener listener = new FormListener("#login", "#user", null, logins);
        ScriptFormHandler handler = new ScriptFormHandler("detect", listener);
        for (EventType type : EventType.values()) {
            assertTrue(handler.shouldRun(URL, type));
        }
        // "null" hands over nothing; each quoted selector hands over the listener, even when the
        // same form is found twice, so it appears twice.
        handler.createResultCallback().invoke("null", page);
        handler.createResultCallback().invoke("\"#login\"", page);
        handler.createResultCallback().invoke("\"#login\"", page);
        assertEquals(Arrays.asList(listener, listener), ran);
    }

    @Test
    public void presetFormHandlerKeepsWaitingUntilAFormIsFound() {
        PresetFormHandler handler = new PresetFormHandler("detect", new FormPresetter("#user", logins));
        // A "null" answer leaves it armed for continuous events and executes nothing.
        handler.createResultCallback().invoke("null", page);
        assertTrue(handler.shouldRun(URL, CONTINUOUS));
        assertTrue(ran.isEmpty());
    }

    @Test
    public void detectedFormHandlerRunsAfterThePageEndsForAUserLoggedInLastTime() {
        // Runs only for a user logged in last time, and even then a continuous event is refused
        // until an END has been seen.
        DetectedFormHandler handler = new DetectedFormHandler("detect1", "detect2", one, two, logins);
        assertFalse(handler.shouldRun(URL, END));
        logins.setWasLoggedInLastTime(true);
        assertFalse(handler.shouldRun(URL, CONTINUOUS));
        assertTrue(handler.shouldRun(URL, END));
        assertTrue(handler.shouldRun(URL, CONTINUOUS));
        // "null" keeps stage one's script; "#found" submits `one` and switches to detect2;
        // "#other" then submits `two`.
        handler.createResultCallback().invoke("null", page);
        assertEquals("detect1", handler.getScript());
        handler.createResultCallback().invoke("\"#found\"", page);
        assertEquals("detect2", handler.getScript());
        handler.createResultCallback().invoke("\"#other\"", page);
        assertTrue(fills(one, "#found") && fills(two, "#other"));
        // A new page starts over at stage one.
        assertFalse(handler.shouldRun(URL, START));
        assertEquals("detect1", handler.getScript());

        // Without a stage-two script, stage one ends it for this page: a new page resets it.
        DetectedFormHandler oneStage = new DetectedFormHandler("detect1", null, one, null, logins);
        // Arms it, since the user is still marked as logged in last time.
        oneStage.shouldRun(URL, END);
        oneStage.createResultCallback().invoke("\"#login\"", page);
        assertFalse(oneStage.shouldRun(URL, CONTINUOUS));
        oneStage.shouldRun(URL, START);
        assertTrue(oneStage.shouldRun(URL, END));
        // `one` and `two` from the two-stage handler, then `one` again from the one-stage handler.
        assertEquals(Arrays.asList(one, two, one), ran);
    }

    @Test
    public void loginFormHandlerRunsOnContinuousEventsAfterAnEndThatFoundSavedCredentials() {
        // An END before any credentials are saved doesn't arm it; once credentials are saved, only
        // a later END arms continuous runs.
        LoginFormHandler handler = new LoginFormHandler("detect1", null, one, null, logins, biometrics, false);
        handler.shouldRun(URL, END);
        saveLogin();
        assertFalse(handler.shouldRun(URL, CONTINUOUS));
        assertFalse(handler.shouldRun(URL, END));
        assertTrue(handler.shouldRun(URL, CONTINUOUS));
        handler.createResultCallback().invoke("null", page);
        // With no form found, no biometric prompt is shown.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        logins.setWasLoggedInLastTime(true);
        // Being logged in last time stops this handler from running.
        assertFalse(handler.shouldRun(URL, CONTINUOUS));

        LoginFormHandler twoStage = new LoginFormHandler("detect1", "detect2", one, two, logins, biometrics, false);
        twoStage.createResultCallback().invoke("\"#found\"", page);
        // The submission waits for the prompt's success callback on the main looper, so the looper
        // has to be idled before stage two is answered.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        twoStage.createResultCallback().invoke("\"#other\"", page);
        assertTrue(fills(one, "#found") && fills(two, "#other"));
    }

    @Test
    public void loginRequestRunsTheBiometricLoginEvenForAUserLoggedInLastTime() {
        List<AppConfig> configs = new ArrayList<>();
        // configs.get(0) is read right after addListener, so the listener must receive the current
        // config as soon as it is registered.
        KoinUtils.getKoin(app).<ConfigSource>get(Reflection.getOrCreateKotlinClass(ConfigSource.class), null, null).addListener(configs::add);
        LoginFormScripts scripts = new LoginFormScripts(logins, new SessionStateRepositoryImpl(logins), biometrics);
        // The cast holds only while the shipped config makes the factory choose the biometric
        // handler.
        BiometricFormHandler handler = (BiometricFormHandler) new LoginRequestFactory(scripts).create(configs.get(0)).formScript;
        assertFalse(handler.shouldRun(URL, CONTINUOUS));
        saveLogin();
        logins.setWasLoggedInLastTime(true);
        assertTrue(handler.shouldRun(URL, CONTINUOUS));
        handler.createResultCallback().invoke("\"form#login\"", page);
        // Once a form is found and the prompt is pending, it doesn't run again.
        assertFalse(handler.shouldRun(URL, CONTINUOUS));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(handler.stageOneFormSubmitter), ran);
        // The shipped config has no second stage, so the login is finished.
        assertFalse(handler.shouldRun(URL, START));
    }

    @Test
    public void biometricFormHandlerStopsForGoodWhenItsFirstRunFindsNoForm() {
        saveLogin();
        BiometricFormHandler handler = new BiometricFormHandler("detect1", "detect2", one, two, logins, biometrics, false);
        handler.createResultCallback().invoke("\"#found\"", page);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("detect2", handler.getScript());
        // At stage two a "null" answer doesn't stop it; it keeps running on continuous events
        // until a form is found.
        handler.createResultCallback().invoke("null", page);
        assertTrue(handler.shouldRun(URL, CONTINUOUS));
        handler.createResultCallback().invoke("\"#other\"", page);
        assertEquals(Arrays.asList(one, two), ran);
        assertTrue(fills(one, "#found") && fills(two, "#other"));

        BiometricFormHandler missed = new BiometricFormHandler("detect1", null, one, null, logins, biometrics, false);
        // When the first answer finds no form, even a new page's START doesn't arm it again.
        missed.createResultCallback().invoke("null", page);
        assertFalse(missed.shouldRun(URL, START));
    }
}
