package feature.rss.research;

import java.util.Objects;

import feature.rss.newswire.NewsFeed;

/**
 * The provider whose research a news page shows: a research feed, or the social sentiment
 * view, which has a feed of its own kind.
 */
public final class ResearchProvider {
    /** The social sentiment view. */
    public static final ResearchProvider SOCIAL_SENTIMENT = new ResearchProvider(NewsFeed.DEFAULT, true);

    private final NewsFeed feed;
    private final boolean socialSentiment;

    private ResearchProvider(NewsFeed feed, boolean socialSentiment) {
        this.feed = feed == null ? NewsFeed.DEFAULT : feed;
        this.socialSentiment = socialSentiment;
    }

    /** The research of the feed. */
    public ResearchProvider(NewsFeed feed) {
        this(feed, false);
    }

    public NewsFeed getFeed() {
        return feed;
    }

    public boolean isSocialSentiment() {
        return socialSentiment;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResearchProvider)) {
            return false;
        }
        ResearchProvider other = (ResearchProvider) o;
        return socialSentiment == other.socialSentiment && feed.equals(other.feed);
    }

    @Override
    public int hashCode() {
        return Objects.hash(feed, socialSentiment);
    }

    @Override
    public String toString() {
        return socialSentiment ? "SOCIAL_SENTIMENT" : feed.sourceCode();
    }
}
