/*
 * Tests top-level helpers in AnalyticsKt: the attribute setters that report success as a boolean,
 * the lookup of named scripts in the loaded config, and the URL and login-type checks.
 */
package app.main;

import static app.sdk.SdkTesting.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.browser.web.core.config.model.ForceLoginConfig;
import app.browser.web.core.config.model.RedirectLoginConfig;
import app.main.web.config.ConfigRepository;
import app.sdk.SdkFacade;
import app.sdk.SdkTesting;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsKtTest {
    @Test
    public void attributeSettersFollowTheirValidityRules() {
        // With no SDK instance the setter returns false instead of storing anything.
        SdkFacade.instance = null;
        assertFalse(AnalyticsKt.setStringProperty("s", "v"));
        SdkTesting.start();
        // NaN and an out-of-range gender are refused and write nothing; the query below shows only
        // the long row.
        assertFalse(AnalyticsKt.setDoubleProperty("d", Double.NaN));
        assertFalse(AnalyticsKt.setGender(4));
        assertTrue(AnalyticsKt.setLongProperty("l", 7L));
        assertEquals(asList("l|7"), rows("select attribute_key, value from user_attribute order by attribute_key"));
    }

    @Test
    public void getJsScriptReadsTheLoadedConfigsCustomBlock() {
        // getJsScript reads the js_scripts array of the loaded config; an unknown name gives an
        // empty string, not null.
        assertEquals("document.fullscreenElement != null", AnalyticsKt.getJsScript("fa_full_screen"));
        assertEquals("", AnalyticsKt.getJsScript("missing"));
        JsonObject quoted = new JsonObject();
        quoted.addProperty("name", "quoted");
        quoted.addProperty("script", "alert(\"a\nb\")");
        // A script added to the in-memory JSON is found by the next lookup and comes back
        // unchanged, quotes and newline included.
        ConfigRepository.instance.config.json.getAsJsonArray("js_scripts").add(quoted);
        assertEquals("alert(\"a\nb\")", AnalyticsKt.getJsScript("quoted"));
    }

    @Test
    public void urlAndLoginHelpers() {
        // isSiteHost compares the host, so the site name inside a path does not count, and neither
        // does a bare name without a scheme.
        assertTrue(AnalyticsKt.isSiteHost("https://www.portal.example/home"));
        assertFalse(AnalyticsKt.isSiteHost("https://other.example/portal.example"));
        assertFalse(AnalyticsKt.isSiteHost("portal.example"));
        // toHttpsUrl replaces the http scheme with https and keeps the rest of the URL.
        assertEquals("https://portal.example/a", AnalyticsKt.toHttpsUrl("http://portal.example/a"));
        // A redirect login always counts as a subscription type, a force login only when its last
        // constructor argument is true, and null never does.
        assertTrue(AnalyticsKt.isSubscriptionType(new RedirectLoginConfig(null, null, null)));
        assertTrue(AnalyticsKt.isSubscriptionType(new ForceLoginConfig(null, null, null, null, null, true)));
        assertFalse(AnalyticsKt.isSubscriptionType(new ForceLoginConfig(null, null, null, null, null, false)));
        assertFalse(AnalyticsKt.isSubscriptionType(null));
    }
}
