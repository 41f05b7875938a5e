package feature.marketdata.client;

import java.util.Map;

import feature.marketdata.Request;

/**
 * Receives the news sentiment scores of a request, by news id, or the error that ended it.
 */
public interface SentimentsCallback extends Request {

    /** The scores by key; one call per reply. */
    void onSentiments(Map<String, String> sentiments);

    void onError(String message);

    /** Ends the request with the error; same as onError. */
    default void fail(String message) {
        onError(message);
    }
}
