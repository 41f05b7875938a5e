package feature.rss;

import feature.rss.newswire.NewsFeed;

/**
 * A symbol a news supplier link is tried with, and the feed its news is read as.
 */
public interface PatternSource {

    String getSymbol();

    NewsFeed getFeed();
}
