package app.web.shell.core.inject.interceptor;

import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import timber.log.Timber;
import web.engine.client.base.interceptor.RequestInterceptor;

/**
 * Answers a request that its modifier matches with the original stylesheet, fetched from the
 * request's URL with the request's headers and the page's cookies, and rewritten by the modifier.
 * Other requests, responses that are not CSS and failed fetches load as usual.
 */
public final class ModifyingInterceptor implements RequestInterceptor {
    public final Modifier modifier;

    public ModifyingInterceptor(Modifier modifier) {
        this.modifier = modifier;
    }

    @Override
    public WebResourceResponse intercept(WebResourceRequest request) {
        return intercept(request, Collections.singletonList(modifier));
    }

    /* One fetch, rewritten in turn by each of the modifiers that match the request. */
    public static WebResourceResponse intercept(WebResourceRequest request, List<Modifier> modifiers) {
        List<Modifier> matching = new ArrayList<>();
        for (Modifier modifier : modifiers) {
            if (modifier.matches(request)) {
                matching.add(modifier);
            }
        }
        if (matching.isEmpty()) {
            return null;
        }
        try {
            String url = request.getUrl().toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            String contentType = connection.getContentType();
            if (contentType == null || !contentType.toLowerCase().startsWith("text/css")) {
                connection.disconnect();
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    body.write(buffer, 0, count);
                }
            }
            String text = body.toString(StandardCharsets.UTF_8.name());
            for (Modifier modifier : matching) {
                text = modifier.modify(text);
            }
            return new WebResourceResponse("text/css", "UTF-8", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Chooses the requests to modify and rewrites their response text.
     */
    public interface Modifier {
        boolean matches(WebResourceRequest request);

        String modify(String input);
    }
}
