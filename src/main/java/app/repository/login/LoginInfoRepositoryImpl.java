/*
 * Persists credentials and the last-session login flag in the private "login_info"
 * SharedPreferences. Credentials are saved in two steps: stageCredentials holds non-empty values
 * in memory, and commitCredentials writes whichever values are held. The getters read the stored
 * preferences, never the staged fields, so a staged value is not visible until it is committed. A
 * missing value reads as an empty string or false.
 */
package app.repository.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public final class LoginInfoRepositoryImpl implements LoginInfoRepository {
    private static final String KEY_LOGIN = "login";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGGED_IN = "wasLoggedInLastTime";

    @NotNull
    public final Context context;
    @Nullable
    public String login;
    @Nullable
    public String password;

    public LoginInfoRepositoryImpl(@NotNull final Context context) {
        this.context = context;
    }

    @Override
    public boolean hasSavedCredentials() {
        // Both stored strings must be non-empty; a saved login with no password counts as no
        // credentials.
        return !getPreferences().getString(KEY_LOGIN, "").isEmpty()
                && !getPreferences().getString(KEY_PASSWORD, "").isEmpty();
    }

    @NotNull
    @Override
    public String getLogin() {
        final String value = getPreferences().getString(KEY_LOGIN, "");
        // A missing key already yields the empty default; this check also maps a null stored under
        // the key to an empty string.
        return value != null ? value : "";
    }

    @Override
    public void stageCredentials(@NotNull final String login, @NotNull final String password) {
        Timber.d("Presaving credentials");
        // Empty inputs are skipped, so staging an empty login with a new password keeps any
        // previously staged login and updates only the password.
        if (!login.isEmpty()) {
            Timber.d("Saving login " + login);
            this.login = login;
        }
        if (!password.isEmpty()) {
            Timber.d("Saving password (no, we do not print it here)");
            this.password = password;
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void commitCredentials() {
        Timber.d("Saving credentials");
        final SharedPreferences.Editor editor = getPreferences().edit();
        final String login = this.login;
        // A field that is still null because nothing non-empty was staged leaves its stored value
        // untouched.
        if (login != null) {
            editor.putString(KEY_LOGIN, login);
        }

        final String password = this.password;
        if (password != null) {
            editor.putString(KEY_PASSWORD, password);
        }
        // commit writes synchronously, unlike the apply used for the logged-in flag. The staged
        // fields are not cleared afterwards, so a later commit writes them again.
        editor.commit();
    }

    @NotNull
    @Override
    public String getPassword() {
        final String value = getPreferences().getString(KEY_PASSWORD, "");
        return value != null ? value : "";
    }

    @Override
    public void setWasLoggedInLastTime(final boolean value) {
        Timber.d("LoginInfoRepo - wasLoggedInLastTime submitted, is now " + value);
        // apply writes in the background; a read through getPreferences right after still sees the
        // new value.
        getPreferences().edit()
                .putBoolean(KEY_LOGGED_IN, value)
                .apply();
    }

    @Override
    public boolean getWasLoggedInLastTime() {
        final boolean value = getPreferences().getBoolean(KEY_LOGGED_IN, false);
        Timber.d("LoginInfoRepo - wasLoggedInLastTime requested, is " + value);
        return value;
    }

    public final SharedPreferences getPreferences() {
        // Looked up on every call rather than cached; every getter and writer here goes through
        // this method.
        return context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

}
