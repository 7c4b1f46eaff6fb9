package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigString;

import app.webview.section.BarcodePosition;

import com.google.gson.JsonObject;

/**
 * Reads the "position" of a scanner feature's button from the feature object. Only these four
 * exact strings are accepted.
 */
public final class ScannerConfigParser {
	public static final BarcodePosition parseScannerPosition(JsonObject feature) {
		String position = getConfigString(feature, "position");
		switch (position) {
			case "top_left":
				return BarcodePosition.TOP_LEFT;
			case "top_right":
				return BarcodePosition.TOP_RIGHT;
			case "bottom_left":
				return BarcodePosition.BOTTOM_LEFT;
			case "bottom_right":
				return BarcodePosition.BOTTOM_RIGHT;
			default:
				throw new IllegalArgumentException("Wrong scanner position - " + position);
		}
	}
}
