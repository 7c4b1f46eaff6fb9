/*
 * Serves a stylesheet from a local HTTP server that returns CSS only to a request with the page's
 * session cookie and a CSS Accept header, and a login page to any other request. RuleInjector
 * fills an InterceptorRegistryImpl from a parsed config. answer() then sends a request for that
 * stylesheet through a CustomizableWebView's client, using one of the registry's chains. The test
 * checks four things: the section chain appends its rules to the fetched CSS, it fetches once, it
 * gives no answer for other Accept values, and the force-login chain at index -1 appends only its
 * own rule.
 */
package d.a.a.a.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.browser.web.core.config.model.AppConfig;
import app.config.parse.AppConfigParserTest;
import app.repository.InterceptorChain;
import app.repository.InterceptorRegistryImpl;

import com.mivario.mobile.framework.FollowAnalyticsApplication;
import com.mivario.mobile.framework.ui.webview.CustomizableWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = FollowAnalyticsApplication.class)
public class RuleInjectorTest {
    /**
     * Body sent to a request that has a session; the expected answers are this text followed by a
     * newline and the injected rules.
     */
    private static final String ORIGINAL = "body {margin:0}";
    private HttpServer server;
    /**
     * Counts every request to /site.css, whichever chain or Accept header sent it.
     */
    private int fetches;

    @Before
    public void serveStylesheet() throws IOException {
        // Port 0 lets the system pick a free port, which answer() reads back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Behind the site's login: without the page's cookie and headers, it is the login page.
        server.createContext("/site.css", exchange -> {
            fetches++;
            var headers = exchange.getRequestHeaders();
            // Both must hold: the Cookie header is exactly "s=1" and the Accept header contains
            // "css".
            boolean session = "s=1".equals(headers.getFirst("Cookie")) && headers.getFirst("Accept").contains("css");
            byte[] body = (session ? ORIGINAL : "<html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", session ? "text/css; charset=utf-8" : "text/html");
            // Both replies use status 200, so only the content type and the body tell the
            // stylesheet apart from the login page.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a new web view for each call and sets the given chain on it. It then asks the view's
     * client to intercept a GET for the stylesheet whose only header is the given Accept. The
     * result is null when the client doesn't intercept; otherwise it is the whole body read as
     * UTF-8, because the "\A" delimiter makes Scanner return the stream as one token.
     */
    private String answer(InterceptorChain chain, String accept) {
        CustomizableWebView view = new CustomizableWebView(RuntimeEnvironment.getApplication());
        view.setInterceptors(chain);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/site.css"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.singletonMap("Accept", accept); }
        };
        WebResourceResponse response = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request);
        return response == null ? null : new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aStylesheetIsFetchedOnceWithThePageSessionAndGetsEveryRuleOfItsSection() {
        // Two style rules and three removal rules. In the stylesheet the test expects only the
        // unconditional ".ad" removal, as a display:none rule; the two entries with
        // sub_selector_to_check or innerHTML_to_check don't appear in it.
        String rules = "{'css':[{'label':'a','selector':'a','properties':'color:red'},"
                + "{'label':'b','selector':'b','properties':'margin:0'}],'selectors_to_remove':["
                + "{'label':'ad','selector_to_remove':'.ad'},"
                + "{'label':'x','selector_to_remove':'.x','sub_selector_to_check':'.y'},"
                + "{'label':'z','selector_to_remove':'.z','innerHTML_to_check':'Sale'}]}";
        // The force-login section has its own web_content with one style rule, h1 {top:0}, which
        // is expected only on chain -1.
        String login = String.format(AppConfigParserTest.LOGIN, "false", ",'force_login':{'urls_to_hide':[],'section':"
                + AppConfigParserTest.SECTION + ",'web_content':{'css':[{'label':'h','selector':'h1','properties':'top:0'}]}}}");
        AppConfig config = AppConfigParserTest.parse(",'web_content':" + rules, "," + login);
        InterceptorRegistryImpl registry = new InterceptorRegistryImpl();
        RuleInjector injector = new RuleInjector(registry);
        injector.addStyleRules(config);
        injector.addScriptRules(config);
        // Without this cookie the server returns the login page, and the answer is null, as the
        // last assertion shows after the cookies are removed.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "s=1");

        InterceptorChain section = registry.getOrCreateChain(0);
        // Expected format: the original body, a newline, each style rule as "selector
        // {properties}" joined by spaces, then the removal rule.
        assertEquals(ORIGINAL + "\na {color:red} b {margin:0}\n.ad { display: none !important; }", answer(section, "text/css,*/*;q=0.1"));
        assertEquals(1, fetches);
        // Neither an HTML Accept nor a missing Accept header is intercepted.
        assertNull(answer(section, "text/html"));
        assertNull(answer(section, null));
        assertEquals(ORIGINAL + "\nh1 {top:0}", answer(registry.getOrCreateChain(-1), "text/css"));
        CookieManager.getInstance().removeAllCookies(null);
        assertNull(answer(section, "text/css"));
    }
}
