/*
 * Builds one SectionConfig from a section JSON object. It reads flags, maps the type and
 * script-execution strings to enums, and collects redirect hints, web-content rules, features,
 * navigation buttons and URL checks into lists. An unknown section type, script execution or
 * feature type throws IllegalArgumentException, which aborts the whole section. Optional parts are
 * handled in two ways: navigation_bar and external_links become null when their key is absent,
 * while redirect_hints, selectors_to_remove, css, scripts and handles_urls become empty lists.
 * web_content, features and navigation_bar_buttons are used with no presence check.
 */
package app.config.parse;

import static app.browser.links.BrowserUtilsKt.getConfigBoolean;
import static app.browser.links.BrowserUtilsKt.getConfigBooleanWithDefault;
import static app.browser.links.BrowserUtilsKt.getConfigCheckByUrl;
import static app.browser.links.BrowserUtilsKt.getConfigExternalLinksPolicy;
import static app.browser.links.BrowserUtilsKt.getConfigInt;
import static app.browser.links.BrowserUtilsKt.getConfigNullableImage;
import static app.browser.links.BrowserUtilsKt.getConfigNullableString;
import static app.browser.links.BrowserUtilsKt.getConfigString;
import static app.browser.links.BrowserUtilsKt.typeMismatchException;

import app.browser.web.core.config.model.BarcodeFeature;
import app.browser.web.core.config.model.CartFeature;
import app.browser.web.core.config.model.CssRule;
import app.browser.web.core.config.model.ExternalLinksConfig;
import app.browser.web.core.config.model.ImageRef;
import app.browser.web.core.config.model.NavigationBarConfig;
import app.browser.web.core.config.model.NavigationButton;
import app.browser.web.core.config.model.NavigationButtons;
import app.browser.web.core.config.model.ScriptExecutionTime;
import app.browser.web.core.config.model.ScriptInjection;
import app.browser.web.core.config.model.ScriptSource;
import app.browser.web.core.config.model.SectionConfig;
import app.browser.web.core.config.model.SectionFeature;
import app.browser.web.core.config.model.SectionType;
import app.browser.web.core.config.model.SelectorToRemove;
import app.browser.web.core.config.model.UrlCheck;
import app.browser.web.core.config.model.VoiceSearchFeature;
import app.browser.web.core.config.model.WebContentConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class SectionParser {
	public static final SectionConfig parseSection(JsonObject input) {
		String title = getConfigNullableString(input, "title");
		boolean show_transition_loader = getConfigBoolean(input, "show_transition_loader");
		boolean prevent_zooming = getConfigBoolean(input, "prevent_zooming");
		boolean pull_to_refresh = getConfigBooleanWithDefault(input, "pull_to_refresh", false);
		NavigationBarConfig navigation_bar;
		// The section gets its own navigation bar only when the key exists; otherwise the field is
		// null.
		if (input.has("navigation_bar")) {
			navigation_bar = NavigationBarParser.parseNavigationBar(input.getAsJsonObject("navigation_bar"));
		} else {
			navigation_bar = null;
		}
		boolean allow_scroll_while_loading = getConfigBoolean(input, "allow_scroll_while_loading");
		int loading_percentage_before_show = getConfigInt(input, "loading_percentage_before_show");

		// The type must be one of three exact lowercase strings. For example, "URL" or "webview"
		// falls to the default branch and throws with the offending name in the message.
		String type_name = getConfigString(input, "type");
		SectionType type;
		switch (type_name) {
			case "url":
				type = SectionType.Url;
				break;
			case "login_page":
				type = SectionType.LoginPage;
				break;
			case "media_library":
				type = SectionType.MediaLibrary;
				break;
			default:
				throw new IllegalArgumentException("Wrong section type - " + type_name);
		}
		String url = getConfigString(input, "url");
		ImageRef image = getConfigNullableImage(input, "image");
		ImageRef active_image = getConfigNullableImage(input, "active_image");

		List<String> redirect_hints;
		// Absent hints give an empty list; present hints must be an array of strings.
		if (!input.has("redirect_hints")) {
			redirect_hints = CollectionsKt.emptyList();
		} else {
			try {
				JsonArray hints_array = input.getAsJsonArray("redirect_hints");
				ArrayList<String> hints = new ArrayList<>(hints_array.size());
				// The list is assigned before it is filled. If an element fails, the exception
				// escapes, so a partly filled list is never returned.
				redirect_hints = hints;
				for (JsonElement element : hints_array) {
					hints.add(element.getAsString());
				}
			} catch (UnsupportedOperationException e) {
				// A non-array value makes the cast in getAsJsonArray throw ClassCastException,
				// while an element such as an object or JSON null has no string form and throws
				// UnsupportedOperationException. Both are rethrown as the same type-mismatch error
				// naming "String array".
				throw typeMismatchException(input, "redirect_hints", "String array");
			} catch (ClassCastException e) {
				throw typeMismatchException(input, "redirect_hints", "String array");
			}
		}

		// web_content is dereferenced without a check, so every section must contain it as an
		// object.
		JsonObject web_content_input = input.getAsJsonObject("web_content");
		String shopping_cart_counter_selector = getConfigNullableString(web_content_input, "shopping_cart_counter_selector");

		List<SelectorToRemove> selectors_to_remove;
		// For each of the three lists below, a missing key and an empty array both give the empty
		// list; only a non-empty array allocates a new ArrayList.
		if (web_content_input.has("selectors_to_remove")) {
			JsonArray array = web_content_input.getAsJsonArray("selectors_to_remove");
			if (array.size() == 0) {
				selectors_to_remove = CollectionsKt.emptyList();
			} else {
				ArrayList<SelectorToRemove> list = new ArrayList<>();
				for (JsonElement arrayItem : array) {
					JsonObject elem = arrayItem.getAsJsonObject();
					String label = getConfigString(elem, "label");
					String selector_to_remove = getConfigString(elem, "selector_to_remove");
					String sub_selector_to_check = getConfigNullableString(elem, "sub_selector_to_check");
					// When either check lookup yields null it is replaced by an empty string, so
					// SelectorToRemove always gets non-null strings. For example, an entry with
					// only label and selector_to_remove gets "" for both checks.
					if (sub_selector_to_check == null) {
						sub_selector_to_check = "";
					}
					String inner_html_to_check = getConfigNullableString(elem, "innerHTML_to_check");
					if (inner_html_to_check == null) {
						inner_html_to_check = "";
					}
					list.add(new SelectorToRemove(label, selector_to_remove, sub_selector_to_check, inner_html_to_check));
				}
				selectors_to_remove = list;
			}
		} else {
			selectors_to_remove = CollectionsKt.emptyList();
		}

		List<CssRule> css;
		if (web_content_input.has("css")) {
			JsonArray array = web_content_input.getAsJsonArray("css");
			if (array.size() == 0) {
				css = CollectionsKt.emptyList();
			} else {
				ArrayList<CssRule> list = new ArrayList<>();
				for (JsonElement arrayItem : array) {
					JsonObject elem = arrayItem.getAsJsonObject();
					list.add(new CssRule(
						getConfigString(elem, "label"),
						getConfigString(elem, "selector"),
						getConfigString(elem, "properties")
					));
				}
				css = list;
			}
		} else {
			css = CollectionsKt.emptyList();
		}

		List<ScriptInjection> scripts;
		if (web_content_input.has("scripts")) {
			JsonArray array = web_content_input.getAsJsonArray("scripts");
			if (array.size() == 0) {
				scripts = CollectionsKt.emptyList();
			} else {
				ArrayList<ScriptInjection> list = new ArrayList<>();
				for (JsonElement arrayItem : array) {
					JsonObject elem = arrayItem.getAsJsonObject();
					String label = getConfigString(elem, "label");
					ScriptSource script = new ScriptSource(getConfigString(elem, "script"));
					String execution_name = getConfigString(elem, "execution");
					ScriptExecutionTime execution;
					// The execution strings map one-to-one onto the three ScriptExecutionTime
					// values. Any other string throws, and the message does not include the bad
					// value.
					switch (execution_name) {
						case "document_start":
							execution = ScriptExecutionTime.DocumentStart;
							break;
						case "document_end":
							execution = ScriptExecutionTime.DocumentEnd;
							break;
						case "continuous":
							execution = ScriptExecutionTime.Continuous;
							break;
						default:
							throw new IllegalArgumentException("Wrong script execution type");
					}
					list.add(new ScriptInjection(label, script, execution));
				}
				scripts = list;
			}
		} else {
			scripts = CollectionsKt.emptyList();
		}

		WebContentConfig web_content = new WebContentConfig(
			shopping_cart_counter_selector,
			selectors_to_remove,
			css,
			scripts
		);

		ArrayList<SectionFeature> features = new ArrayList<>();
		// "features" must be present as an array; an empty array gives an empty list. Each entry's
		// "type" decides which model is built, and the list keeps the array order.
		for (JsonElement item : input.getAsJsonArray("features")) {
			JsonObject elem = item.getAsJsonObject();
			String feature_type = getConfigString(elem, "type");
			switch (feature_type) {
				case "cart":
					features.add(new CartFeature(
						getConfigBoolean(elem, "show_0")
					));
					break;
				case "barcode_scanner":
					// Barcode and voice search features both pass the feature object itself to the
					// scanner position parser.
					features.add(new BarcodeFeature(
						ScannerConfigParser.parseScannerPosition(elem),
						getConfigString(elem, "url_pattern")
					));
					break;
				case "voice_search":
					// Voice search reads the same position and url_pattern as the barcode scanner,
					// and also reads an icon and a language.
					features.add(new VoiceSearchFeature(
						ScannerConfigParser.parseScannerPosition(elem),
						getConfigNullableImage(elem, "icon"),
						getConfigString(elem, "language"),
						getConfigString(elem, "url_pattern")
					));
					break;
				default:
					throw new IllegalArgumentException("Wrong feature type");
			}
		}

		// left_buttons and right_buttons are both iterated directly, so the buttons object must
		// hold both arrays even when one is empty.
		JsonObject buttons_input = input.getAsJsonObject("navigation_bar_buttons");
		JsonArray left_buttons_array = buttons_input.getAsJsonArray("left_buttons");
		ArrayList<NavigationButton> left_buttons = new ArrayList<>(left_buttons_array.size());
		for (JsonElement element : left_buttons_array) {
			left_buttons.add(NavigationButtonParser.parseNavigationButton(element.getAsJsonObject()));
		}
		JsonArray right_buttons_array = buttons_input.getAsJsonArray("right_buttons");
		ArrayList<NavigationButton> right_buttons = new ArrayList<>(right_buttons_array.size());
		for (JsonElement element : right_buttons_array) {
			right_buttons.add(NavigationButtonParser.parseNavigationButton(element.getAsJsonObject()));
		}

		NavigationButtons navigation_bar_buttons = new NavigationButtons(
			left_buttons,
			right_buttons
		);

		// A missing "handles_urls" array is treated as empty
		Iterable<JsonElement> handles_urls_input = input.getAsJsonArray("handles_urls");
		if (handles_urls_input == null) {
			handles_urls_input = CollectionsKt.emptyList();
		}
		ArrayList<UrlCheck> handles_urls = new ArrayList<>();
		for (JsonElement element : handles_urls_input) {
			// Each entry must be an object and goes through the same getConfigCheckByUrl
			// conversion as urls_to_hide in AppConfigParser.
			handles_urls.add(getConfigCheckByUrl(element.getAsJsonObject()));
		}

		// A section gets a policy only when it has its own external_links key, and otherwise null.
		// The helper is given the section object itself, not the nested value.
		ExternalLinksConfig external_links = !input.has("external_links") ? null : getConfigExternalLinksPolicy(input);

		// The argument order here differs from the order in which the values were read, and it
		// must match SectionConfig's parameter list.
		return new SectionConfig(
			title,
			image,
			active_image,
			type,
			url,
			loading_percentage_before_show,
			allow_scroll_while_loading,
			show_transition_loader,
			prevent_zooming,
			pull_to_refresh,
			navigation_bar,
			navigation_bar_buttons,
			web_content,
			features,
			redirect_hints,
			handles_urls,
			external_links
		);
	}
}
