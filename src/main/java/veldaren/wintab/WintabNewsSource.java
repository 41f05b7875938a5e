package veldaren.wintab;

import java.util.Set;

import feature.rss.newswire.NewsFeed;

/**
 * Names the news feeds a wintab view shows news from.
 */
public interface WintabNewsSource {

    Set<NewsFeed> getNewsFeeds();
}
