/*
 * Tests AppConfigParser.parseConfig on JSON built from single-quoted fragments, which Gson's
 * JsonParser accepts, and checks the model it returns. parse wraps one section, made of SECTION
 * plus extra members, in a root object that has the required root members. Each test therefore
 * states only the members it is about. The tests cover which login model is chosen, the exact
 * exception messages for bad values, and the external link targets with and without a config
 * block.
 */
package app.config.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.browser.web.core.config.model.AppConfig;
import app.browser.web.core.config.model.ExternalLinksConfig;
import app.browser.web.core.config.model.ForceLoginConfig;
import app.browser.web.core.config.model.LinkTarget;
import app.browser.web.core.config.model.LoginStateConfig;
import app.browser.web.core.config.model.RedirectLoginConfig;

import com.google.gson.JsonParser;

import org.junit.Test;


public class AppConfigParserTest {
    /**
     * Members a url section needs, with the closing brace left off so callers can append more
     * members before parse closes the section.
     */
    public static final String SECTION = "{'type':'url','url':'https://www.portal.example/a',"
            + "'show_transition_loader':false,'prevent_zooming':false,'allow_scroll_while_loading':false,"
            + "'loading_percentage_before_show':50,'web_content':{},'features':[],"
            + "'navigation_bar_buttons':{'left_buttons':[],'right_buttons':[]}";
    /**
     * Format template: the first %s fills persistent_login, and the second %s is spliced in before
     * the closing brace, for example a force_login member; an empty second argument gives a login
     * object without force_login.
     */
    public static final String LOGIN = "'login':{'persistent_login':%s,'enable_form_detection':false,"
            + "'pre_fill_username':false,'enable_biometrics':false,'use_default_credentials':false,"
            + "'logged_in_state_check':{'expression':'/home','match_type':'prefix'},'target_logged_in_url':'t'%s}";

    /** A config of one section; later members replace earlier ones of the same name. */
    public static AppConfig parse(String sectionMembers, String rootMembers) {
        // sectionMembers lands right after SECTION and before the brace that closes the section,
        // so it must start with a comma when not empty; rootMembers follows the sections array and
        // needs a leading comma too.
        String json = "{'schema_version':1,'config_version':1,'conf_file_url':'u','auto_conf_polling':false,"
                + "'navigation_bar':{},'sections':[" + SECTION + sectionMembers + "}]" + rootMembers + "}";
        return AppConfigParser.parseConfig(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void loginKindFollowsForceAndPersistentLogin() {
        // The brace right after SECTION closes that section, and the urls_to_hide member is
        // followed by the brace that closes force_login.
        String force = ",'force_login':{'section':" + SECTION + "},'urls_to_hide':[]}";
        // With force_login present and persistent_login true the parser yields ForceLoginConfig;
        // without force_login, true gives RedirectLoginConfig and false gives LoginStateConfig;
        // with no login member the field is null.
        AppConfig forced = parse("", "," + String.format(LOGIN, "true", force));
        assertTrue(((ForceLoginConfig) forced.login).persistentLogin);
        // The logged_in_state_check object from LOGIN is reached through loggedInStateCheck.url.
        assertEquals("/home", ((ForceLoginConfig) forced.login).loggedInStateCheck.url.expression);
        assertEquals(RedirectLoginConfig.class, parse("", "," + String.format(LOGIN, "true", "")).login.getClass());
        assertEquals(LoginStateConfig.class, parse("", "," + String.format(LOGIN, "false", "")).login.getClass());
        assertNull(parse("", "").login);
    }

    @Test
    public void badValuesFailWithTheirOwnMessage() {
        // Each case adds one section member or overrides a SECTION member, and parsing must fail
        // with exactly this message; for the section type the message includes the rejected value.
        assertMessage("Wrong section type - video", ",'type':'video'");
        assertMessage("Wrong feature type", ",'features':[{'type':'map'}]");
        assertMessage("Wrong script execution type",
                ",'web_content':{'scripts':[{'label':'l','script':'s','execution':'later'}]}");
        // A barcode_scanner feature without url_pattern fails on that missing field, even though
        // its position is valid.
        assertMessage("Can't find field named 'url_pattern'",
                ",'features':[{'type':'barcode_scanner','position':'top_left'}]");
        // For a type mismatch the message names the expected type and the JSON element class that
        // was found.
        assertMessage("Expected field 'prevent_zooming' as Boolean but found JsonObject", ",'prevent_zooming':{}");
    }

    private static void assertMessage(String message, String sectionMembers) {
        // assertThrows accepts any RuntimeException subclass and returns it, so the whole message
        // is compared.
        assertEquals(message, assertThrows(RuntimeException.class, () -> parse(sectionMembers, "")).getMessage());
    }

    @Test
    public void externalLinksKeepTheirDefaults() {
        // Without an external_links member the root config still gets default targets and no
        // custom rules, while the section's own externalLinks stays null.
        AppConfig plain = parse("", "");
        assertEquals(LinkTarget.CURRENT_WEBVIEW, plain.externalLinks.sameDomain);
        assertEquals(LinkTarget.MODAL_WEBVIEW, plain.externalLinks.differentDomain);
        assertTrue(plain.externalLinks.customRules.isEmpty());
        assertNull(plain.sections.get(0).externalLinks);

        // Only different_domain is given, so sameDomain keeps its default; the custom rule matches
        // on a suffix.
        ExternalLinksConfig links = parse("", ",'external_links':{'different_domain':'outside_of_app','custom':"
                + "[{'expression':'.pdf','match_type':'suffix','presentation_mode':'inapp_browser'}]}").externalLinks;
        assertEquals(LinkTarget.CURRENT_WEBVIEW, links.sameDomain);
        assertEquals(LinkTarget.OUTSIDE_OF_APP, links.differentDomain);
        assertEquals(LinkTarget.INAPP_BROWSER, links.customRules.get(0).target);
        // The suffix .pdf matches a URL that ends in it, but not one where pdf is followed by
        // .html.
        assertTrue(links.customRules.get(0).check.matches("https://www.portal.example/a.pdf"));
        assertFalse(links.customRules.get(0).check.matches("https://www.portal.example/apdf.html"));
    }
}
