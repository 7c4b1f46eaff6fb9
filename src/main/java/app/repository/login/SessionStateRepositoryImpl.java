/*
 * Turns logged-in and logged-out values into login events for LoginEventListeners, and records the
 * last-session flag through LoginInfoRepository. setLoggedIn ignores a value equal to the current
 * state; otherwise it picks one event from the new value and the previous state, which starts as
 * null, meaning unknown. reset clears the state, the remembered-session flag and all listeners, so
 * listeners must register again afterwards. notifyLoginFailed sends its event regardless of the
 * state.
 */
package app.repository.login;

import static app.browser.links.BrowserUtilsKt.modificationSafeForEach;

import com.mivario.mobile.framework.data.login.LoginEventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SessionStateRepositoryImpl implements SessionStateRepository {
    @NotNull
    public final LoginInfoRepository loginInfoRepository;
    @Nullable
    public Boolean pendingState;
    @Nullable
    public Boolean loggedInState;
    /**
     * Consulted only when false arrives from the unknown start state.
     */
    public boolean rememberedSession;
    public final List<LoginEventListener> listeners;
    public int pendingCount;

    @Override
    public void setRememberedSession(boolean value) {
        rememberedSession = value;
    }

    @Override
    public boolean isRememberedSession() {
        return rememberedSession;
    }

    @Override
    public void setLoggedIn(boolean value) {
        // A null state equals neither true nor false, so the first call after construction or
        // reset always goes through.
        if (Objects.equals(loggedInState, value)) return;

        Timber.d("SessionStateRepo - setting isLoggedIn to " + value);
        if (Objects.equals(pendingState, value)) {
            pendingCount += 1;
        } else {
            pendingState = value;
            pendingCount = 1;
        }
        if (pendingCount <= 0) return;

        pendingCount = 0;
        // Which event is sent depends on the previous state and the remembered session
        if (value) {
            // True after false is a completed login; true from the unknown state, such as the
            // first call, is reported as already logged in.
            if (Objects.equals(loggedInState, false)) {
                Timber.d("SessionStateRepository - onLoginSuccessful()");
                modificationSafeForEach(listeners, LoginSuccessNotifier.INSTANCE);
            } else {
                Timber.d("SessionStateRepository - onLoggedIn()");
                modificationSafeForEach(listeners, LoggedInNotifier.INSTANCE);
            }

            // Stored on every change to true, whichever event was sent.
            loginInfoRepository.setWasLoggedInLastTime(true);
        }

        if (!value) {
            // False after true is a logout, and the stored flag is cleared before listeners run.
            if (Objects.equals(loggedInState, true)) {
                Timber.d("SessionStateRepository - onLoggedOut");
                loginInfoRepository.setWasLoggedInLastTime(false);
                modificationSafeForEach(listeners, LoggedOutNotifier.INSTANCE);
            } else if (loginInfoRepository.getWasLoggedInLastTime() && rememberedSession) {
                Timber.d("SessionStateRepository - onReLoginRequired()");
                modificationSafeForEach(listeners, ReLoginRequiredNotifier.INSTANCE);
            } else {
                Timber.d("SessionStateRepository - onLoginRequired()");
                modificationSafeForEach(listeners, LoginRequiredNotifier.INSTANCE);
            }
        }

        // Recorded last, because the event choice above depends on the old state.
        loggedInState = value;
    }

    @Override
    public void notifyLoginFailed() {
        modificationSafeForEach(listeners, LoginFailedNotifier.INSTANCE);
    }

    @Override
    public void addListener(@NotNull LoginEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(@NotNull LoginEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void reset() {
        pendingState = null;
        loggedInState = null;
        pendingCount = 0;
        rememberedSession = false;
        listeners.clear();
    }

    public SessionStateRepositoryImpl(@NotNull LoginInfoRepository loginInfoRepository) {
        this.loginInfoRepository = loginInfoRepository;
        this.listeners = new ArrayList<>();
    }

}
