package feature.bot;

import feature.bot.nlp.EntityQuery;
import feature.bot.nlp.FeedbackRequest;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.SurveyResponse;
import feature.bot.nlp.VoiceRequest;

import java.util.concurrent.CompletableFuture;

import jutils.async.Callback;
import jutils.async.ResultCallback;

import org.json.JSONObject;

public interface NlpRequestSender {
    void setLimit(int limit);

    /** Adds capability flags that every later request carries. */
    void addFlags(int moreFlags);

    /** Sends a language request; the reply or the failure goes to the callback. */
    void handleNlpRequest(NlpRequestItem request, Callback<JSONObject> callback);

    /** Sends a voice recognition request; the cleansed reply or the failure goes to the callback. */
    void handleVoiceRequest(VoiceRequest request, ResultCallback<JSONObject> callback);

    /** Sends feedback on a reply; there is no answer to it. */
    void sendFeedback(FeedbackRequest request);

    /**
     * Sets the protocol version the client speaks. The version goes to the service as the
     * capability bit of that value (8 is ResponseSink.FLAG_8).
     */
    default void setProtocolVersion(int version) {
        addFlags(version);
    }

    /** Sends the phrases of the query to voice recognition, as sendQuery. */
    default void recognize(EntityQuery query, Callback<JSONObject> callback) {
        sendQuery(query, callback);
    }

    /** Sends a language request; same as handleNlpRequest for a plain callback. */
    default void send(NlpRequestItem request, Callback<JSONObject> result) {
        handleNlpRequest(request, result);
    }

    /** Sends a survey response as feedback. */
    default void sendFeedback(SurveyResponse request) {
        sendFeedback(new FeedbackRequest(request));
    }

    /** Sends the phrases of the query to voice recognition, which matches them to entities. */
    default void sendQuery(EntityQuery query, Callback<JSONObject> callback) {
        handleVoiceRequest(new VoiceRequest(query.getPhrases()), asResultCallback(callback));
    }

    /**
     * Adapts the callback-style send to a future. The future fails when send reports a failure or
     * when NlpResponseCallback rejects the response.
     */
    default CompletableFuture<JSONObject> sendAsync(final NlpRequestItem request) {
        CompletableFuture<JSONObject> future = new CompletableFuture<>();
        this.send(request, new NlpResponseCallback(this, future));
        return future;
    }

    /** Sends a language request; the future completes with the reply as an org.json.h. */
    default CompletableFuture<org.json.h> send(final NlpRequestItem request) {
        return sendAsync(request).thenApply(json -> json == null || json instanceof org.json.h
                ? (org.json.h) json : new org.json.h(json.toMap()));
    }

    /** The callback itself when it is a ResultCallback, otherwise one that passes results on to it. */
    static ResultCallback<JSONObject> asResultCallback(final Callback<JSONObject> callback) {
        if (callback instanceof ResultCallback) {
            return (ResultCallback<JSONObject>) callback;
        }
        return new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        };
    }
}
