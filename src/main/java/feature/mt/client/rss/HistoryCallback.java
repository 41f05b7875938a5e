package feature.mt.client.rss;

/**
 * Gets the headlines of a request for the past news of a tag set, or its error.
 */
public interface HistoryCallback extends HeadlineCallback {
}
