package feature.rss.newswire;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's source of news: its news wire of feeds, asked by provider code.
 */
public class NewsProvider extends NewsWire {

    /** The id the news source is known by in news subscriptions; 0 until it is given. */
    private volatile int sourceId;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /** The codes of all providers, in code order. */
    public List<String> getProviders() {
        List<String> codes = new ArrayList<>();
        for (NewsFeed feed : getFeeds()) {
            codes.add(feed.sourceCode());
        }
        return codes;
    }

    /** The feed of the provider code; NONE when the provider is unknown. */
    public NewsFeed feedFor(String code) {
        return getFeed(code);
    }
}
