package feature.marketdata.client;

import java.util.Map;

/**
 * Receives the news sentiment scores of a request, by news id, or the error that ended it.
 */
public interface SentimentsCallback {

    /** The scores by key; one call per reply. */
    void onSentiments(Map<String, String> sentiments);

    void onError(String message);
}
