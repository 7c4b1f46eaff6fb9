/*
 * Contract for stored login credentials, which are staged and then committed, plus a flag
 * recording whether the last session was logged in.
 */
package app.repository.login;

import org.jetbrains.annotations.NotNull;

public interface LoginInfoRepository {

    boolean getWasLoggedInLastTime();

    void setWasLoggedInLastTime(boolean value);

    boolean hasSavedCredentials();

    void stageCredentials(@NotNull String login, @NotNull String password);

    void commitCredentials();

    @NotNull String getLogin();

    @NotNull String getPassword();

}
