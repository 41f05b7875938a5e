/*
 * Reaches the recognizer's result future and speech connection through SpeechRecognizer's static
 * accessors, so both outcome methods work on the state of the one recognizer given at
 * construction.
 */
package feature.bot.voice;

import java.util.concurrent.CompletableFuture;

import jutils.StringUtils;
import jutils.async.Callback;

import org.json.JSONObject;

import trader.common.tag.Tags;

/**
 * Gets the NLP service's answer to a recognized transcript and completes the recognizer's result
 * with the cleansed text (query_result.cleansed). The speech connection is closed either way.
 */
class QueryCallback implements Callback<JSONObject> {
    private static final String QUERY_RESULT = "query_result";
    private static final String CLEANSED = "cleansed";

    private final SpeechRecognizer recognizer;

    QueryCallback(SpeechRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(JSONObject response) {
        CompletableFuture<String> result = SpeechRecognizer.getResult(recognizer);
        // Each level may be absent: a null response, a missing query_result object or a missing
        // cleansed key all leave cleansed null, which the empty-text check below turns into a
        // NO_RESULT failure.
        JSONObject queryResult = response == null ? null : response.optJSONObject(QUERY_RESULT);
        String cleansed = queryResult == null ? null : queryResult.optString(CLEANSED, null);
        if (StringUtils.isEmptyText(cleansed)) {
            result.completeExceptionally(new Exception(Tags.NO_RESULT.text()));
        } else {
            result.complete(cleansed);
        }
        SpeechRecognizer.getConnection(recognizer).abort();
    }

    @Override
    public void onFailure(Throwable error) {
        // The transport error itself is not passed on; whoever waits on the result sees only the
        // SERVICE_ERROR text.
        SpeechRecognizer.getResult(recognizer).completeExceptionally(new Exception(Tags.SERVICE_ERROR.text()));
        SpeechRecognizer.getConnection(recognizer).abort();
    }
}
