/*
 * Contract for tracking the logged-in state, a remembered-session flag, login event listeners and
 * a failure notice, with a reset.
 */
package app.repository.login;

import com.mivario.mobile.framework.data.login.LoginEventListener;

import org.jetbrains.annotations.NotNull;

public interface SessionStateRepository {

    void setRememberedSession(boolean value);

    boolean isRememberedSession();

    void setLoggedIn(boolean value);

    void notifyLoginFailed();

    void addListener(@NotNull LoginEventListener listener);

    void removeListener(@NotNull LoginEventListener listener);

    void reset();
}
