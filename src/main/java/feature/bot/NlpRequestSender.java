package feature.bot;

import feature.bot.nlp.EntityQuery;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.SurveyResponse;

import java.util.concurrent.CompletableFuture;

import jutils.async.Callback;

import org.json.JSONObject;

public interface NlpRequestSender {
    void setLimit(int limit);

    void send(NlpRequestItem request, Callback<JSONObject> result);

    void sendFeedback(SurveyResponse request);

    void sendQuery(EntityQuery query, Callback<JSONObject> callback);

    /**
     * Adapts the callback-style send to a future. The future fails when send reports a failure or
     * when NlpResponseCallback rejects the response.
     */
    default CompletableFuture<JSONObject> sendAsync(final NlpRequestItem request) {
        CompletableFuture<JSONObject> future = new CompletableFuture<>();
        this.send(request, new NlpResponseCallback(this, future));
        return future;
    }
}
