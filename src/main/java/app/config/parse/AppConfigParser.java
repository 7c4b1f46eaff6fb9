/*
 * Turns the root configuration JSON object into an AppConfig by reading the top-level scalars,
 * then the optional login block, the root navigation bar, the external-links policy, the sections
 * array and a merged style. The login block picks one of three LoginConfig shapes: a "force_login"
 * key wins, then a true persistent_login, and otherwise a plain LoginStateConfig is built. Each
 * section, including the one under force_login, is handed to SectionParser. Style keys go through
 * StyleHelper, where style_android overrides the shared style key by key. The "custom" object is
 * passed through unparsed.
 */
package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigBoolean;
import static app.browser.links.BrowserUtilsKt.getConfigBooleanWithDefault;
import static app.browser.links.BrowserUtilsKt.getConfigCheckByUrl;
import static app.browser.links.BrowserUtilsKt.getConfigExternalLinksPolicy;
import static app.browser.links.BrowserUtilsKt.getConfigInt;
import static app.browser.links.BrowserUtilsKt.getConfigNullableString;
import static app.browser.links.BrowserUtilsKt.getConfigString;
import static app.config.parse.StyleHelper.getFloatWithFallback;
import static app.config.parse.StyleHelper.getStringWithFallback;

import app.browser.web.core.config.model.AppConfig;
import app.browser.web.core.config.model.ExternalLinksConfig;
import app.browser.web.core.config.model.ForceLoginConfig;
import app.browser.web.core.config.model.LoggedInStateCheck;
import app.browser.web.core.config.model.LoginConfig;
import app.browser.web.core.config.model.LoginFormSelectors;
import app.browser.web.core.config.model.LoginOptions;
import app.browser.web.core.config.model.LoginStateConfig;
import app.browser.web.core.config.model.NavigationBarConfig;
import app.browser.web.core.config.model.PasswordFormSelectors;
import app.browser.web.core.config.model.RedirectLoginConfig;
import app.browser.web.core.config.model.SectionConfig;
import app.browser.web.core.config.model.StyleConfig;
import app.browser.web.core.config.model.UrlCheck;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class AppConfigParser {
	public static final AppConfig parseConfig(JsonObject input) {
		int schema_version = getConfigInt(input, "schema_version");
		int config_version = getConfigInt(input, "config_version");
		String conf_file_url = getConfigString(input, "conf_file_url");
		boolean auto_conf_polling = getConfigBoolean(input, "auto_conf_polling");

		// Gson returns null for an absent "login" key, so AppConfig then carries a null login; a
		// present value that is not an object fails the cast inside getAsJsonObject with
		// ClassCastException.
		JsonObject login_input = input.getAsJsonObject("login");
		LoginConfig login;
		if (login_input == null) {
			login = null;
		} else {
			boolean persistent_login = getConfigBoolean(login_input, "persistent_login");
			// Only the presence of the key is tested and its value is never read as a boolean; the
			// forced branch below reads it as an object holding "section" and "urls_to_hide".
			boolean force_login = login_input.has("force_login");
			boolean enable_form_detection = getConfigBoolean(login_input, "enable_form_detection");
			boolean pre_fill_username = getConfigBoolean(login_input, "pre_fill_username");
			boolean enable_biometrics = getConfigBoolean(login_input, "enable_biometrics");
			boolean use_default_credentials = getConfigBoolean(login_input, "use_default_credentials");
			String default_username = getConfigNullableString(login_input, "default_username");
			String default_password = getConfigNullableString(login_input, "default_password");

			// Element 0 of auth_selectors feeds LoginFormSelectors, whose password selector may be
			// absent, and element 1 feeds PasswordFormSelectors below; an absent or empty array
			// gives null here.
			JsonArray form_selectors_array = login_input.getAsJsonArray("auth_selectors");
			LoginFormSelectors form_selectors;
			if (form_selectors_array != null && form_selectors_array.size() != 0) {
				JsonObject first_stage = form_selectors_array.get(0).getAsJsonObject();
				form_selectors = new LoginFormSelectors(
					getConfigString(first_stage, "form"),
					getConfigString(first_stage, "login"),
					getConfigNullableString(first_stage, "password"),
					getConfigString(first_stage, "submit")
				);
			} else {
				form_selectors = null;
			}

			// The same array is read again. With one element, e.g. [{form, login, submit}],
			// form_selectors is set but password_selectors stays null, and any elements past index
			// 1 are ignored.
			JsonArray password_selectors_array = login_input.getAsJsonArray("auth_selectors");
			PasswordFormSelectors password_selectors;
			if (password_selectors_array != null && password_selectors_array.size() >= 2) {
				JsonObject second_stage = password_selectors_array.get(1).getAsJsonObject();
				password_selectors = new PasswordFormSelectors(
					getConfigString(second_stage, "form"),
					getConfigString(second_stage, "password"),
					getConfigString(second_stage, "submit")
				);
			} else {
				password_selectors = null;
			}

			// One LoginOptions value is shared by whichever of the three login shapes is built
			// below.
			LoginOptions login_options = new LoginOptions(
				enable_form_detection,
				pre_fill_username,
				enable_biometrics,
				use_default_credentials,
				default_username,
				default_password,
				form_selectors,
				password_selectors
			);

			// The precedence is force_login, then persistent_login, then neither. In the forced
			// case persistent_login does not choose the type and is only stored as a flag on
			// ForceLoginConfig.
			if (force_login) {
				// The forced login section goes through the same SectionParser as the entries of
				// "sections", so it must satisfy the same required keys.
				SectionConfig section = SectionParser.parseSection(login_input.getAsJsonObject("force_login").getAsJsonObject("section"));
				JsonArray urls_to_hide_array = login_input.getAsJsonObject("force_login").getAsJsonArray("urls_to_hide");
				ArrayList<UrlCheck> urls_to_hide = new ArrayList<>();
				for (JsonElement element : urls_to_hide_array) {
					urls_to_hide.add(getConfigCheckByUrl(element.getAsJsonObject()));
				}
				// The forced and persistent branches both parse the logged-in check and the target
				// URL without checking for them, while the plain branch below parses the check
				// only when its key exists.
				LoggedInStateCheck logged_in_state_check = LoginCheckParser.parseLoginCheck(login_input);
				String target_logged_in_url = getConfigString(login_input, "target_logged_in_url");

				login = new ForceLoginConfig(
					login_options,
					section,
					urls_to_hide,
					logged_in_state_check,
					target_logged_in_url,
					persistent_login
				);
			}
			else if (persistent_login) {
				LoggedInStateCheck logged_in_state_check = LoginCheckParser.parseLoginCheck(login_input);
				String target_logged_in_url = getConfigString(login_input, "target_logged_in_url");
				login = new RedirectLoginConfig(
					login_options,
					logged_in_state_check,
					target_logged_in_url
				);
			}
			else {
				// If there is no logged_in_state_check, the check is null, and this branch reads
				// no target URL.
				LoggedInStateCheck logged_in_state_check = login_input.has("logged_in_state_check") ? LoginCheckParser.parseLoginCheck(login_input) : null;

				login = new LoginStateConfig(
					login_options,
					logged_in_state_check
				);
			}
		}

		// Unlike SectionParser, the root reads navigation_bar with no presence check and passes on
		// whatever Gson returns for the key.
		NavigationBarConfig navigation_bar = NavigationBarParser.parseNavigationBar(input.getAsJsonObject("navigation_bar"));

		// The policy is read from the root object itself. SectionParser calls the same helper on a
		// section object, but only when that section has an external_links key.
		ExternalLinksConfig external_links = getConfigExternalLinksPolicy(input);

		// "sections" is iterated directly and each element must be a JSON object. The list is
		// presized to the array length and keeps the array order.
		JsonArray sections_array = input.getAsJsonArray("sections");
		ArrayList<SectionConfig> sections = new ArrayList<>(sections_array.size());
		for (JsonElement element : sections_array) {
			sections.add(SectionParser.parseSection(element.getAsJsonObject()));
		}

		// An absent style block becomes an empty object, so the StyleHelper lookups always query a
		// non-null JsonObject.
		JsonObject style_input = input.getAsJsonObject("style");
		if (style_input == null) {
			style_input = new JsonObject();
		}
		JsonObject android_style_input = input.getAsJsonObject("style_android");
		if (android_style_input == null) {
			android_style_input = new JsonObject();
		}

		// The argument order must match the StyleConfig constructor exactly. The string and float
		// keys resolve from style_android first and from the shared style second. The two
		// translucency flags work differently: they test whether the key is present in
		// style_android, not whether the lookup is null, and they default to false when the shared
		// style lacks them. For example, style_android {"tab_bar_translucent": false} with style
		// {"tab_bar_translucent": true} gives false.
		StyleConfig style = new StyleConfig(
			getStringWithFallback(style_input, android_style_input, "global_background_color"),
			getStringWithFallback(style_input, android_style_input, "tab_bar_background_color"),
			getStringWithFallback(style_input, android_style_input, "tab_bar_selected_color"),
			getStringWithFallback(style_input, android_style_input, "tab_bar_unselected_color"),
			getStringWithFallback(style_input, android_style_input, "tab_bar_badge_color"),
			getStringWithFallback(style_input, android_style_input, "nav_bar_background_color"),
			getStringWithFallback(style_input, android_style_input, "nav_bar_title_color"),
			getStringWithFallback(style_input, android_style_input, "nav_bar_button_color"),
			(android_style_input.has("tab_bar_translucent") ? getConfigBoolean(android_style_input, "tab_bar_translucent") : getConfigBooleanWithDefault(style_input, "tab_bar_translucent", false)),
			(android_style_input.has("nav_bar_translucent") ? getConfigBoolean(android_style_input, "nav_bar_translucent") : getConfigBooleanWithDefault(style_input, "nav_bar_translucent", false)),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_title_image_width"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_title_image_height"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_side_margin"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_button_width"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_button_height"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_button_margins"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_button_spacing"),
			getStringWithFallback(style_input, android_style_input, "nav_bar_cart_button_text_color"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_cart_button_font_size"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_cart_button_text_top_offset"),
			getFloatWithFallback(style_input, android_style_input, "nav_bar_title_font_size"),
			getFloatWithFallback(style_input, android_style_input, "tab_bar_font_size"),
			getStringWithFallback(style_input, android_style_input, "side_menu_item_text_color"),
			getFloatWithFallback(style_input, android_style_input, "side_menu_item_font_size"),
			getStringWithFallback(style_input, android_style_input, "side_menu_divider_color"),
			getStringWithFallback(style_input, android_style_input, "side_menu_background_color")
		);

		// "custom" is kept as a raw JsonObject, and it is null when the key is absent.
		JsonObject custom = input.getAsJsonObject("custom");

		return new AppConfig(
			schema_version,
			config_version,
			conf_file_url,
			auto_conf_polling,
			navigation_bar,
			external_links,
			sections,
			login,
			style,
			custom
		);
	}
}
