package feature.mt.client.rss;

/**
 * Gets the headlines of a request for the news whose full text matches a search, or its error.
 */
public interface TextCallback extends HeadlineCallback {
}
