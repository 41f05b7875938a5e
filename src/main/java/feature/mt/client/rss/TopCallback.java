package feature.mt.client.rss;

/**
 * Gets the headlines of a request for the top news of a tag set, or its error.
 */
public interface TopCallback extends HeadlineCallback {
}
