package feature.rss;

/**
 * What an aggregator subscription reads: news stories, or company fundamentals.
 */
public enum AggregatorSource {
    NEWS,
    FUNDAMENTALS
}
