package feature.mt.client.rss;

/**
 * Gets the headlines of a request for the next page of news of a tag set, or its error.
 */
public interface MoreCallback extends HeadlineCallback {
}
