package feature.rss.newswire;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import jclient.ClientContext;

import feature.json.JsonMapper;
import feature.rest.NewsRequestFactory;
import feature.rest.news2.NewsCategory;

/**
 * Whether the session's news is restricted. The answer comes from the server once per session;
 * asks made before it arrives complete when it does. The news category service is asked through
 * here too.
 */
public class NewsService {

    private final List<CompletableFuture<Boolean>> waiting = new CopyOnWriteArrayList<>();
    private volatile Boolean restricted;

    /** Completes with true when the news sources may not be changed. */
    public CompletableFuture<Boolean> checkRestricted() {
        Boolean known = restricted;
        if (known != null) {
            return CompletableFuture.completedFuture(known);
        }
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        waiting.add(future);
        // The answer may have come between the read above and the add.
        if (restricted != null && waiting.remove(future)) {
            future.complete(restricted);
        }
        return future;
    }

    /**
     * Asks the news category service the request names: the answer is read as a news category.
     * With a payload (e.g. the news languages) the request is posted with it, else it is a GET.
     * The request runs in the background and fails after the timeout, without a session or
     * without a service URL in the session's configuration.
     */
    public CompletableFuture<NewsCategory> request(NewsRequestFactory.Request request, String payload,
            long timeout, TimeUnit unit) {
        CompletableFuture<NewsCategory> result = new CompletableFuture<>();
        if (request == null || !ClientContext.hasInstance()) {
            result.completeExceptionally(new IllegalStateException("No session"));
            return result;
        }
        ClientContext session = ClientContext.getInstance();
        String base = session.getConfig().getText(request.getUrlKey());
        if (base == null || base.isEmpty()) {
            result.completeExceptionally(new IllegalStateException("No news service configured (" + request.getUrlKey() + ")"));
            return result;
        }
        session.getExecutors().getBackgroundExecutor().execute(() -> {
            try {
                String body = fetch(request.toUrl(base), payload, (int) unit.toMillis(timeout));
                JSONObject json = new JSONObject(body);
                result.complete(JsonMapper.read(json, new NewsCategory()));
            } catch (IOException | RuntimeException e) {
                result.completeExceptionally(e);
            }
        });
        return result.orTimeout(timeout, unit);
    }

    private static String fetch(String address, String payload, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestProperty("Accept", "application/json");
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try {
            if (payload != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Stores the server's answer and completes the asks waiting for it. */
    public void setRestricted(boolean value) {
        restricted = value;
        for (CompletableFuture<Boolean> future : waiting) {
            if (waiting.remove(future)) {
                future.complete(value);
            }
        }
    }
}
