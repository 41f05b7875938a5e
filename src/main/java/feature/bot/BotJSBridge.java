/*
 * Carries messages between the bot web page and the desktop. Page scripts call sendToTWS,
 * sendHttpRequest and the console methods. The first two parse their text as JSON and drop it when
 * parsing fails or after destroy. sendToTWS hands events to the panel, while sendHttpRequest makes
 * the call itself and posts the result back through the panel. Running requests stay in
 * pendingRequests so destroy can cancel them, and the destroyed flag keeps late completions from
 * reaching the closed panel.
 */
package feature.bot;

import feature.bot.webui.BotWebMainPanel;
import feature.bot.webui.BotWebTile;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import mivalia.DontObfuscateMethod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object the bot web app reaches as "app". Page scripts call its methods by name: messages
 * to the desktop, HTTP requests the page wants made for it, and console output.
 */
public class BotJSBridge {
    private static final Logger LOGGER = LogManager.getLogger(BotJSBridge.class);
    private static final Duration HTTP_TIMEOUT = Duration.ofSeconds(30);
    private static final String EVENT = "event";

    private final BotWebMainPanel panel;
    private final BotWebApp webApp;
    /**
     * One client serves every request, so connections can be reused; NORMAL follows redirects
     * except from https to http.
     */
    private final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(HTTP_TIMEOUT)
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();
    /**
     * A concurrent set, because completion callbacks on client threads remove entries while
     * destroy may be iterating on another thread.
     */
    private final Set<CompletableFuture<?>> pendingRequests = ConcurrentHashMap.newKeySet();
    /**
     * Volatile so a destroy on one thread is seen by callbacks completing on client threads.
     */
    private volatile boolean destroyed;

    public BotJSBridge(BotWebMainPanel aPanel) {
        this.panel = aPanel;
        this.webApp = new BotWebApp(aPanel);
    }

    /** The messages the desktop sends to the web app. */
    public BotWebApp webApp() {
        return webApp;
    }

    /**
     * A message from the web app. {"event": name, ...} goes to the panel; the "loading" event
     * also sets the load state all bot tiles show.
     */
    @DontObfuscateMethod
    public void sendToTWS(String aJson) {
        JSONObject record = parseJson(aJson);
        if (record == null || destroyed) {
            return;
        }
        LOGGER.debug("BotJSBridge: SendToTWS: {}", record);
        // A message without an event yields null here, which is logged and dropped rather than
        // passed to the panel.
        String event = record.optString(EVENT, null);
        if (event == null) {
            LOGGER.warn("Message from the bot web app without an event: {}", record);
            return;
        }
        // The tile load state changes before the panel sees the event, and only an explicit active
        // true turns it on.
        if ("loading".equals(event)) {
            BotWebTile.updateLoading(record.optBoolean("active", false));
        }
        panel.onEvent(event, record);
    }

    /**
     * An HTTP request the web app wants made: {"id", "url", "method", "headers", "body"}. The answer
     * goes back as {"id", "status", "body"}, or {"id", "error"} when the request fails. Only http
     * and https addresses are requested.
     */
    @DontObfuscateMethod
    public void sendHttpRequest(String aJson) {
        JSONObject record = parseJson(aJson);
        if (record == null || destroyed) {
            return;
        }
        // The id is echoed back unchanged so the page can pair each answer with its request.
        Object id = record.opt("id");
        HttpRequest request;
        try {
            request = buildRequest(record);
        } catch (IllegalArgumentException e) {
            panel.sendHttpResponse(failure(id, e.getMessage()));
            return;
        }
        CompletableFuture<HttpResponse<String>> future = httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString());
        // Added before whenComplete, so a request that is already done still gets removed by its
        // callback.
        pendingRequests.add(future);
        future.whenComplete((response, error) -> {
            pendingRequests.remove(future);
            // Cancellation in destroy also completes the future and lands here, so this check
            // drops those answers too.
            if (destroyed) {
                return;
            }
            if (error != null) {
                LOGGER.warn("HTTP request of the bot web app failed: {}", error.getMessage());
                // String.valueOf because a throwable's message may be null.
                panel.sendHttpResponse(failure(id, String.valueOf(error.getMessage())));
            } else {
                // Any status, 4xx and 5xx included, is passed back as an answer, not as a failure.
                panel.sendHttpResponse(new JSONObject()
                        .put("id", id)
                        .put("status", response.statusCode())
                        .put("body", response.body()));
            }
        });
    }

    private static HttpRequest buildRequest(JSONObject aRecord) {
        String url = aRecord.optString("url", "");
        // An empty or absent url gives a URI without a scheme, which the check below rejects.
        URI uri = URI.create(url);
        String scheme = uri.getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Unsupported address: " + url);
        }
        // The root locale keeps the upper-casing independent of the default locale, so "get"
        // always becomes GET.
        String method = aRecord.optString("method", "GET").toUpperCase(java.util.Locale.ROOT);
        String body = aRecord.optString("body", null);
        HttpRequest.Builder builder = HttpRequest.newBuilder(uri).timeout(HTTP_TIMEOUT);
        JSONObject headers = aRecord.optJSONObject("headers");
        if (headers != null) {
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String name = keys.next();
                builder.header(name, headers.optString(name));
            }
        }
        // Without a body field nothing is sent; with one, it is sent as text whatever the method.
        builder.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        return builder.build();
    }

    private static JSONObject failure(Object aId, String aError) {
        return new JSONObject().put("id", aId).put("error", aError);
    }

    /**
     * Any parse failure, including null text, returns null, so callers only have to check for
     * null.
     */
    private static JSONObject parseJson(String aJson) {
        try {
            return new JSONObject(aJson);
        } catch (JSONException | NullPointerException e) {
            LOGGER.error("Could not parse JSON from javascript: {}", e.getMessage());
            return null;
        }
    }

    @DontObfuscateMethod
    public void webConsoleInfo(String aMessage) {
        LOGGER.info("bot web console: {}", aMessage);
    }

    @DontObfuscateMethod
    public void webConsoleDebug(String aMessage) {
        LOGGER.debug("bot web console: {}", aMessage);
    }

    @DontObfuscateMethod
    public void webConsoleWarning(String aMessage) {
        LOGGER.warn("bot web console: {}", aMessage);
    }

    @DontObfuscateMethod
    public void webConsoleError(String aMessage) {
        LOGGER.error("bot web console: {}", aMessage);
    }

    /** The panel is closed: requests still running are cancelled and their answers dropped. */
    public void destroy() {
        // Set before cancelling so the callbacks those cancellations trigger see it and skip
        // answering.
        destroyed = true;
        for (CompletableFuture<?> future : pendingRequests) {
            future.cancel(true);
        }
        pendingRequests.clear();
        // Clears a loading state that a "loading" event may have left on.
        BotWebTile.updateLoading(false);
    }
}
