package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigNullableImage;
import static app.browser.links.BrowserUtilsKt.getConfigNullableString;

import app.browser.web.core.config.model.NavigationBarConfig;

import com.google.gson.JsonObject;

/**
 * Reads a "navigation_bar" object: an optional "title" text and an optional "title_image".
 */
public final class NavigationBarParser {
	public static final NavigationBarConfig parseNavigationBar(JsonObject input) {
		return new NavigationBarConfig(
			getConfigNullableString(input, "title"),
			getConfigNullableImage(input, "title_image")
		);
	}
}
