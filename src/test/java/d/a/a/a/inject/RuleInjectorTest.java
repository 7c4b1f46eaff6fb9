package d.a.a.a.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.browser.web.core.config.model.AppConfig;
import app.config.parse.AppConfigParserTest;
import app.repository.InterceptorRegistryImpl;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.engine.client.base.interceptor.RequestInterceptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class RuleInjectorTest {
    private static final String ORIGINAL = "body {margin:0}";
    private HttpServer server;

    @Before
    public void serveStylesheet() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/site.css", exchange -> {
            byte[] body = ORIGINAL.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/css; charset=utf-8");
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

    private List<String> answers(List<RequestInterceptor> chain, String accept) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/site.css";
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.singletonMap("Accept", accept); }
        };
        List<String> answers = new ArrayList<>();
        for (RequestInterceptor interceptor : chain) {
            WebResourceResponse response = interceptor.intercept(request);
            answers.add(response == null ? null : new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next());
        }
        return answers;
    }

    @Test
    public void stylesheetsOfASectionGetItsRules() {
        String rules = "{'css':[{'label':'a','selector':'a','properties':'color:red'},"
                + "{'label':'b','selector':'b','properties':'margin:0'}],'selectors_to_remove':["
                + "{'label':'ad','selector_to_remove':'.ad'},"
                + "{'label':'x','selector_to_remove':'.x','sub_selector_to_check':'.y'},"
                + "{'label':'z','selector_to_remove':'.z','innerHTML_to_check':'Sale'}]}";
        String login = String.format(AppConfigParserTest.LOGIN, "false", ",'force_login':{'urls_to_hide':[],'section':"
                + AppConfigParserTest.SECTION + ",'web_content':{'css':[{'label':'h','selector':'h1','properties':'top:0'}]}}}");
        AppConfig config = AppConfigParserTest.parse(",'web_content':" + rules, "," + login);
        InterceptorRegistryImpl registry = new InterceptorRegistryImpl();
        RuleInjector injector = new RuleInjector(registry);
        injector.addStyleRules(config);
        injector.addScriptRules(config);

        List<RequestInterceptor> section = registry.getOrCreateChain(0).getInterceptors();
        assertEquals(List.of(ORIGINAL + "\na {color:red} b {margin:0}", ORIGINAL + "\n.ad { display: none !important; }"),
                answers(section, "text/css,*/*;q=0.1"));
        assertEquals(Arrays.asList(null, null), answers(section, "text/html"));
        assertEquals(List.of(ORIGINAL + "\nh1 {top:0}"), answers(registry.getOrCreateChain(-1).getInterceptors(), "text/css"));
        assertNull(answers(section, null).get(0));
    }
}
