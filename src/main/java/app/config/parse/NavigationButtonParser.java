package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigImage;
import static app.browser.links.BrowserUtilsKt.getConfigString;

import app.browser.web.core.config.model.NavigationButton;

import com.google.gson.JsonObject;

/**
 * Reads one entry of "left_buttons" or "right_buttons": its "image" and the "url" it opens.
 */
public final class NavigationButtonParser {
	public static final NavigationButton parseNavigationButton(JsonObject input) {
		return new NavigationButton(
			getConfigImage(input, "image"),
			getConfigString(input, "url")
		);
	}
}
