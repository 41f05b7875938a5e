package feature.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import feature.json.JsonMapper;

import jclient.ClientContext;

import trader.common.data.ModelSummaryDTO;

/**
 * Client of the portfolio REST service for model summaries. A summary is asked for by model or
 * account id; it is fetched in the background from the service URL the session's configuration
 * names, and each summary listener gets it on the event thread.
 */
public final class RestClient {
    private static final Logger LOG = LogManager.getLogger(RestClient.class);
    private static final RestClient INSTANCE = new RestClient();

    /** Configuration key of the summary service URL; the requested id is appended to it. */
    static final String SUMMARY_URL_KEY = "modelSummaryUrl";
    private static final int TIMEOUT_MILLIS = 15000;

    private final List<Consumer<ModelSummaryDTO>> summaryListeners = new CopyOnWriteArrayList<>();

    private RestClient() {
    }

    public static RestClient getInstance() {
        return INSTANCE;
    }

    public void addSummaryListener(Consumer<ModelSummaryDTO> listener) {
        if (listener != null && !summaryListeners.contains(listener)) {
            summaryListeners.add(listener);
        }
    }

    public void removeSummaryListener(Consumer<ModelSummaryDTO> listener) {
        summaryListeners.remove(listener);
    }

    /**
     * Asks the service for the summary of the model or account. Nothing is asked without a session
     * or without a service URL in its configuration; a failed request is logged.
     */
    public void requestSummary(String id) {
        if (id == null || id.isEmpty() || !ClientContext.hasInstance()) {
            return;
        }
        ClientContext session = ClientContext.getInstance();
        String base = session.getConfig().getText(SUMMARY_URL_KEY);
        if (base == null || base.isEmpty()) {
            LOG.warn("No model summary service configured; summary of {} not requested", id);
            return;
        }
        session.getExecutors().getBackgroundExecutor().execute(() -> fetchSummary(base, id));
    }

    private void fetchSummary(String base, String id) {
        try {
            URL url = new URL(base + URLEncoder.encode(id, StandardCharsets.UTF_8.name()));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    LOG.warn("Model summary of {} failed: HTTP {}", id, status);
                    return;
                }
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = readAll(in);
                }
                ModelSummaryDTO summary = JsonMapper.read(new JSONObject(body), new ModelSummaryDTO());
                // An account's summary names the account it was asked for.
                if (summary.getAccountId() == null && summary.getModelId() == null) {
                    summary.setAccountId(id);
                }
                SwingUtilities.invokeLater(() -> fireSummary(summary));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            LOG.warn("Model summary of {} failed: {}", id, e.toString());
        }
    }

    private void fireSummary(ModelSummaryDTO summary) {
        for (Consumer<ModelSummaryDTO> listener : summaryListeners) {
            listener.accept(summary);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
