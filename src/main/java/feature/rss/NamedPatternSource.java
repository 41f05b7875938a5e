/*
 * Pairs a fixed symbol with a news feed for trying a supplier link; toString returns just the
 * symbol, so text built from this source shows that symbol.
 */
package feature.rss;

import feature.rss.newswire.NewsFeed;

/**
 * A fixed symbol to try a news supplier link with.
 */
public class NamedPatternSource implements PatternSource {
    private final String symbol;
    private final NewsFeed feed;

    public NamedPatternSource(String symbol, NewsFeed feed) {
        this.symbol = symbol;
        this.feed = feed;
    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    public NewsFeed getFeed() {
        return this.feed;
    }

    @Override
    public String toString() {
        return this.symbol;
    }
}
