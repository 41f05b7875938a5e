package feature.bot.statemachine;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.BiConsumer;

/**
 * An HTTP request the bot's page has the desktop make: method, URL, referer, user agent and
 * timeout. Setting the callback sends the request, so it is set last; the callback gets the
 * response text, or the failure with whatever text there is.
 */
final class ControlFlags2 {
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    private String method = "GET";
    private String url;
    private String referer;
    private String userAgent;
    private int timeout = 20000;

    static void setMethod(ControlFlags2 flags, String method) {
        flags.method = method;
    }

    static void setUrl(ControlFlags2 flags, String url) {
        flags.url = url;
    }

    static void setReferer(ControlFlags2 flags, String referer) {
        flags.referer = referer;
    }

    static void setUserAgent(ControlFlags2 flags, String userAgent) {
        flags.userAgent = userAgent;
    }

    static void setTimeout(ControlFlags2 flags, int timeout) {
        flags.timeout = timeout;
    }

    /** Sends the request; the callback gets the response text and null, or null and the failure. */
    static void setCallback(ControlFlags2 flags, BiConsumer<String, Exception> callback) {
        flags.send(callback);
    }

    private void send(BiConsumer<String, Exception> callback) {
        HttpRequest request;
        try {
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url))
                    .method(method, HttpRequest.BodyPublishers.noBody());
            if (timeout > 0) {
                builder.timeout(Duration.ofMillis(timeout));
            }
            if (referer != null) {
                builder.header("Referer", referer);
            }
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            callback.accept(null, e);
            return;
        }
        CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString()).whenComplete((response, error) -> {
            if (error != null) {
                callback.accept(null, error instanceof Exception ? (Exception) error : new Exception(error));
            } else if (response.statusCode() >= 400) {
                callback.accept(response.body(), new java.io.IOException("HTTP " + response.statusCode() + " for " + url));
            } else {
                callback.accept(response.body(), null);
            }
        });
    }
}
