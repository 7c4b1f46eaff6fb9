package app.web.shell.core.inject.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;
import web.engine.client.base.interceptor.RequestInterceptor;

/**
 * Answers a request that its modifier matches with the original response, fetched from the
 * request's URL and rewritten by the modifier. Other requests, and ones whose fetch fails, load as
 * usual.
 */
public final class ModifyingInterceptor implements RequestInterceptor {
    public final Modifier modifier;

    public ModifyingInterceptor(Modifier modifier) {
        this.modifier = modifier;
    }

    @Override
    public WebResourceResponse intercept(WebResourceRequest request) {
        if (!modifier.matches(request)) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    body.write(buffer, 0, count);
                }
            }
            String contentType = connection.getContentType();
            String mimeType = contentType == null ? "text/css" : contentType.split(";")[0].trim();
            String text = modifier.modify(body.toString(StandardCharsets.UTF_8.name()));
            return new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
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
