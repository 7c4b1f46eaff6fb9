/*
 * Robolectric tests for the session state repository and the stored login info. Both read and
 * write through the application context, so a LoginInfoRepositoryImpl created later sees what an
 * earlier one saved. events gathers the listener callbacks of every session made by session, in
 * the order they happen.
 */
package app.repository.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivario.mobile.framework.data.login.LoginEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionStateRepositoryImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /**
     * remembered is set before the listener is added, so only the setLoggedIn calls made later are
     * heard.
     */
    private SessionStateRepositoryImpl session(boolean remembered) {
        SessionStateRepositoryImpl session = new SessionStateRepositoryImpl(new LoginInfoRepositoryImpl(context));
        session.setRememberedSession(remembered);
        session.addListener(new LoginEventListener() {
            @Override public void onLoginSuccessful() { events.add("success"); }
            @Override public void onLoggedIn() { events.add("in"); }
            @Override public void onLoggedOut() { events.add("out"); }
            @Override public void onReLoginRequired() { events.add("relogin"); }
            @Override public void onLoginRequired() { events.add("required"); }
            @Override public void onLoginFailed() { events.add("failed"); }
        });
        return session;
    }

    @Test
    public void eventsFollowThePreviousState() {
        SessionStateRepositoryImpl first = session(true);
        // On first: logging out gives required, the repeat gives nothing, logging in gives
        // success, and the explicit failure gives failed.
        first.setLoggedIn(false);
        first.setLoggedIn(false);
        first.setLoggedIn(true);
        first.notifyLoginFailed();
        // Logged in last time and remembered: a new session that starts logged out must log in again.
        session(true).setLoggedIn(false);
        // Not remembered: a logged-out start asks for login, and a logged-in start reports in.
        session(false).setLoggedIn(false);
        session(false).setLoggedIn(true);
        // first goes from logged in to logged out, which is reported as out and leaves the stored
        // last-time flag false.
        first.setLoggedIn(false);
        assertEquals(Arrays.asList("required", "success", "failed", "relogin", "required", "in", "out"), events);
        assertFalse(new LoginInfoRepositoryImpl(context).getWasLoggedInLastTime());
    }

    @Test
    public void stagedCredentialsAreKeptOnlyOnceCommitted() {
        LoginInfoRepositoryImpl info = new LoginInfoRepositoryImpl(context);
        // The empty pair does not replace the staged one: after commit the first login and
        // password are the ones saved.
        info.stageCredentials("ann", "secret");
        info.stageCredentials("", "");
        assertFalse(info.hasSavedCredentials());
        info.commitCredentials();
        info.setWasLoggedInLastTime(true);

        // A new instance over the same context reads the committed values back.
        LoginInfoRepositoryImpl reopened = new LoginInfoRepositoryImpl(context);
        assertTrue(reopened.hasSavedCredentials());
        assertEquals("ann", reopened.getLogin());
        assertEquals("secret", reopened.getPassword());
        assertTrue(reopened.getWasLoggedInLastTime());
    }
}
