package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigString;

import app.browser.web.core.config.model.ScannerConfig;

import com.google.gson.JsonObject;

/**
 * Reads the "position" of a scanner feature's button from the feature object. Only these four
 * exact strings are accepted.
 */
public final class ScannerConfigParser {
	public static final ScannerConfig parseScannerConfig(JsonObject feature) {
		String position = getConfigString(feature, "position");
		switch (position) {
			case "top_left":
				return new ScannerConfig(ScannerConfig.Position.TopLeft);
			case "top_right":
				return new ScannerConfig(ScannerConfig.Position.TopRight);
			case "bottom_left":
				return new ScannerConfig(ScannerConfig.Position.BottomLeft);
			case "bottom_right":
				return new ScannerConfig(ScannerConfig.Position.BottomRight);
			default:
				throw new IllegalArgumentException("Wrong scanner position - " + position);
		}
	}
}
