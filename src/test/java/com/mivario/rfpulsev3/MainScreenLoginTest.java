/*
 * Tests the login flow of the main screen: the forced-login section, and the login and biometrics
 * buttons reached through the page's loginJSInterface. It also covers the session events these
 * buttons cause, and the clear action that wipes login data and restarts. Each test restarts the
 * application in a fresh container and starts the SDK, then launches MainActivity with the shared
 * helpers from MainScreenTest. The page helper simulates a full page load by calling the section's
 * WebViewClient directly and then runs the main looper, so whatever the activity posts in response
 * has happened before the next assertion.
 */
package com.mivario.rfpulsev3;

import static com.mivario.rfpulsev3.MainScreenTest.SITE;
import static com.mivario.rfpulsev3.MainScreenTest.idle;
import static com.mivario.rfpulsev3.MainScreenTest.koin;
import static com.mivario.rfpulsev3.MainScreenTest.launch;
import static com.mivario.rfpulsev3.MainScreenTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mivario.mobile.framework.data.login.LoginEventListener;
import com.rodanandfields.com.rf.pulse.R;

import app.config.parse.AppConfigParser;
import app.jsbridge.LoginJsInterface;
import app.main.AnalyticsKt;
import app.repository.ConfigSink;
import app.repository.login.LoginInfoRepository;
import app.repository.login.SessionStateRepository;
import app.sdk.SdkFacade;
import app.sdk.SdkTesting;

import d.a.a.a.login.BiometricFormHandler;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowProcess;


@RunWith(RobolectricTestRunner.class)
public class MainScreenLoginTest {
    @Before
    public void start() {
        // Restarting before starting the SDK gives each test its own container and repositories.
        MainScreenTest.restart();
        SdkTesting.start();
    }

    /** The section's web view starts and finishes the page at url. */
    static void page(MainActivity activity, int index, String url) {
        // Index -1 is the forced-login section; any other index is a position in the section
        // container.
        WebView view = web(activity, index);
        view.loadUrl(url);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // Idling for zero time runs only what is already due on the main looper.
        idle(0);
    }

    static int shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static LoginJsInterface loginInterface(MainActivity activity, int index) {
        // The interface is looked up by the name the page's scripts use, so a null here means the
        // login section never registered it.
        return (LoginJsInterface) shadowOf(web(activity, index)).getJavascriptInterface("loginJSInterface");
    }

    static void record(List<String> events) {
        // The listener is added to the current container's SessionStateRepository, so after each
        // restart it has to be added again.
        koin(SessionStateRepository.class).addListener(new LoginEventListener() {
            public void onLoginRequired() { events.add("required"); }
            public void onReLoginRequired() { events.add("relogin"); }
            public void onLoggedIn() { events.add("in"); }
            public void onLoginFailed() { events.add("failed"); }
        });
    }

    @Test
    public void forcedLoginShowsTheLoginSectionAndReadiesItsPage() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, shown(activity, R.id.login_container));
        assertEquals(View.GONE, shown(activity, R.id.tabs_container));
        // With force_login in the config, the login section shows and the tabs stay hidden until
        // login. Once its page loads, the section holds the script for the login-button click.
        page(activity, -1, SITE + "login");
        assertTrue(activity.presenter.loginSection.getController().scripts.stream()
                .anyMatch(s -> s.getScript().equals(AnalyticsKt.getJsScript("login_button_clicked"))));
        assertTrue(loginInterface(activity, -1) != null);
    }

    @Test
    public void loginButtonShowsTheOverlayAndBiometricsSubmitsToTheLoginSection() throws Exception {
        LoginInfoRepository info = koin(LoginInfoRepository.class);
        // Staging and then committing credentials stores them before launch, so the flow below
        // runs with a known user.
        info.stageCredentials("ann", "secret");
        info.commitCredentials();
        MainActivity activity = launch();
        page(activity, -1, SITE + "login");
        loginInterface(activity, -1).login_button_clicked();
        idle(0);
        // The login click puts up the progress overlay; the following page load then shows the
        // tabs.
        assertEquals(View.VISIBLE, activity.progressContainer.getVisibility());
        page(activity, -1, SITE + "login");
        assertEquals(View.VISIBLE, shown(activity, R.id.tabs_container));

        // Biometrics on the login section adds a BiometricFormHandler to that section's scripts.
        loginInterface(activity, -1).biometrics_button_clicked();
        idle(0);
        assertTrue(activity.presenter.loginSection.getController().scripts.stream().anyMatch(s -> s instanceof BiometricFormHandler));

        // Dropping force_login and setting the parsed config before launch makes login happen
        // inside an ordinary section instead of the login container.
        JsonObject json = MainScreenTest.config();
        json.getAsJsonObject("login").remove("force_login");
        koin(ConfigSink.class).setConfig(AppConfigParser.parseConfig(json));
        MainActivity plain = launch();
        page(plain, 0, SITE + "login");
        // The interface of section 0 is used, but the handler is expected in section 2, the
        // selected section.
        plain.presenter.selectSection(2);
        loginInterface(plain, 0).biometrics_button_clicked();
        idle(0);
        assertTrue(plain.getSections().get(2).getController().scripts.stream().anyMatch(s -> s instanceof BiometricFormHandler));
    }

    @Test
    public void theStateCheckGivesTheSessionEvents() {
        List<String> events = new ArrayList<>();
        record(events);
        MainActivity activity = launch();
        page(activity, -1, SITE + "login");
        page(activity, -1, SITE + "login");
        koin(LoginInfoRepository.class).stageCredentials("ann", "secret");
        loginInterface(activity, -1).login_button_clicked();
        // A login that lands on the failed page hides the progress overlay again.
        page(activity, -1, SITE + "login?failed");
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
        page(activity, -1, SITE + "login");
        koin(LoginInfoRepository.class).commitCredentials();
        loginInterface(activity, -1).biometrics_button_clicked();
        idle(0);
        // The page answers the last evaluated script with a form selector, which the biometric
        // step uses before the prompt is approved.
        shadowOf(web(activity, -1)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"form#login\"");
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(0);
        page(activity, -1, SITE + "login");
        // After the login page and then the home page load, the SDK's user id is the stored login
        // and the tabs replace the login container.
        page(activity, -1, SITE + "home");
        assertEquals("ann", SdkFacade.getUserId());
        assertEquals(View.VISIBLE, shown(activity, R.id.tabs_container));
        assertEquals(View.GONE, shown(activity, R.id.login_container));

        // A restart with the session kept lets the next launch count as logged in once home loads.
        MainScreenTest.restart();
        record(events);
        MainActivity later = launch();
        page(later, -1, SITE + "home");
        assertTrue(later.loggedIn);
        MainScreenTest.restart();
        // A third launch landing on the login page adds the last event. Across the three launches
        // the listeners see, in order, required, failed, failed, in and relogin, and first_login
        // is recorded only once.
        record(events);
        page(launch(), -1, SITE + "login");
        assertEquals("[required, failed, failed, in, relogin]", events.toString());
        assertEquals(1, SdkTesting.rows("SELECT name FROM event WHERE name = 'first_login'").size());
    }

    @Test
    public void clearActionWipesTheLoginAndCookiesAndRestarts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit().putString("login", "ann").commit();
        CookieManager.getInstance().setCookie(SITE, "session=1");
        // This security manager permits everything but exit. The restart's exit call then throws
        // instead of ending the test JVM, and the catch below absorbs it.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("action", "clear")).create();
        } catch (SecurityException exited) {
            // The restart ends the process.
        } finally {
            // The manager is removed in finally, so later tests run without it even if create
            // fails another way.
            System.setSecurityManager(null);
        }
        // The clear action removes the stored login and every cookie, kills the process and starts
        // MainActivity again.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).contains("login"));
        assertFalse(CookieManager.getInstance().hasCookies());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
