package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigCheckByUrl;

import app.browser.web.core.config.model.LoggedInStateCheck;

import com.google.gson.JsonObject;

/**
 * Reads "logged_in_state_check" from the login object it is given. The check is a URL check like
 * the other checks of the config: "expression" and "match_type".
 */
public final class LoginCheckParser {
	public static final LoggedInStateCheck parseLoginCheck(JsonObject login) {
		return new LoggedInStateCheck(getConfigCheckByUrl(login.getAsJsonObject("logged_in_state_check")));
	}
}
