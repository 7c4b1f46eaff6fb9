/*
 * Resolves one style key from two JSON objects: the Android-specific object is checked first, and
 * the shared object is used only when that lookup yields null.
 */
package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigNullableFloat;
import static app.browser.links.BrowserUtilsKt.getConfigNullableString;

import com.google.gson.JsonObject;

// The Android-specific value takes priority over the shared one
public final class StyleHelper {
	/**
	 * Both objects must be non-null; AppConfigParser passes empty objects in place of absent style
	 * blocks.
	 */
	public static final Float getFloatWithFallback(JsonObject input, JsonObject android_priority, String name) {
		Float value = getConfigNullableFloat(android_priority, name);
		return value == null ? getConfigNullableFloat(input, name) : value;
	}

	public static final String getStringWithFallback(JsonObject input, JsonObject android_priority, String name) {
		String value = getConfigNullableString(android_priority, name);
		return value == null ? getConfigNullableString(input, name) : value;
	}
}
