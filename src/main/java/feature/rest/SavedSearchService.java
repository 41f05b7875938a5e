package feature.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import feature.json.JsonMapper;
import feature.searchablenews.model.SavedSearchDTO;

import jclient.ClientContext;

/**
 * Client of the saved news searches service: the user's saved searches, listed once and kept until
 * a reload is asked for, and the contracts a saved search covers. The service URLs come from the
 * session's configuration; requests run in the background and complete their futures there.
 */
public final class SavedSearchService {
    private static final Logger LOG = LogManager.getLogger(SavedSearchService.class);
    private static final SavedSearchService INSTANCE = new SavedSearchService();

    /** Configuration key of the URL listing the user's saved searches (a JSON array of searches). */
    static final String SEARCHES_URL_KEY = "savedSearchesUrl";
    /** Configuration key of the URL a saved search id is appended to, giving its contract ids (a JSON array). */
    static final String CONIDS_URL_KEY = "savedSearchConidsUrl";
    private static final int TIMEOUT_MILLIS = 15000;

    private volatile List<SavedSearchDTO> searches;

    private SavedSearchService() {
    }

    public static SavedSearchService getInstance() {
        return INSTANCE;
    }

    /**
     * The user's saved searches: the list loaded before unless reload is set or none was loaded,
     * else asked of the service again.
     */
    public CompletableFuture<List<SavedSearchDTO>> loadSavedSearches(boolean reload) {
        List<SavedSearchDTO> loaded = searches;
        if (!reload && loaded != null) {
            return CompletableFuture.completedFuture(loaded);
        }
        return get(SEARCHES_URL_KEY, "").thenApply(body -> {
            JSONArray array = new JSONArray(body);
            List<SavedSearchDTO> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(JsonMapper.read(item, new SavedSearchDTO()));
                }
            }
            List<SavedSearchDTO> result = Collections.unmodifiableList(list);
            searches = result;
            return result;
        });
    }

    /** The contract ids the saved search covers. */
    public CompletableFuture<Collection<Integer>> resolveConids(String savedSearchId) {
        return get(CONIDS_URL_KEY, savedSearchId).thenApply(body -> {
            JSONArray array = new JSONArray(body);
            List<Integer> conids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                int conid = array.optInt(i);
                if (conid > 0) {
                    conids.add(conid);
                }
            }
            return conids;
        });
    }

    /** GETs the configured URL with the suffix appended; fails without a session or a configured URL. */
    private CompletableFuture<String> get(String urlKey, String suffix) {
        CompletableFuture<String> result = new CompletableFuture<>();
        if (!ClientContext.hasInstance()) {
            result.completeExceptionally(new IllegalStateException("No session"));
            return result;
        }
        ClientContext session = ClientContext.getInstance();
        String base = session.getConfig().getText(urlKey);
        if (base == null || base.isEmpty()) {
            result.completeExceptionally(new IllegalStateException("No saved search service configured (" + urlKey + ")"));
            return result;
        }
        session.getExecutors().getBackgroundExecutor().execute(() -> {
            try {
                String url = suffix == null || suffix.isEmpty() ? base : base + URLEncoder.encode(suffix, StandardCharsets.UTF_8.name());
                result.complete(fetch(url));
            } catch (IOException | RuntimeException e) {
                LOG.warn("Saved search request {} failed: {}", urlKey, e.toString());
                result.completeExceptionally(e);
            }
        });
        return result;
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Accept", "application/json");
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
