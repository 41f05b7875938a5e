package feature.rss.newswire;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * What a news feed provides; the news settings and pages choose feeds by it.
 */
public enum SourceCapability {
    /** Headlines and stories. */
    NEWS,
    /** Ranked top stories by region. */
    TOP_NEWS,
    /** Trading signals derived from the news. */
    MARKET_SIGNALS,
    /** Sentiment scores from social media. */
    SOCIAL_SENTIMENT,
    /** Analyst research. */
    RESEARCH,
    /** Providers that cover markets outside the home region. */
    INTERNATIONAL_NEWS_PROVIDERS,
    /** Fund and ETF reports. */
    ETF,
    /** Any of the above; every feed matches it. */
    ANY;

    /** The capabilities of the news section of the settings. */
    public static final Collection<SourceCapability> NEWS_ONLY =
        Collections.unmodifiableSet(EnumSet.of(NEWS, TOP_NEWS, RESEARCH));
    public static final Collection<SourceCapability> MARKET_SIGNALS_ONLY =
        Collections.unmodifiableSet(EnumSet.of(MARKET_SIGNALS));
    public static final Collection<SourceCapability> SOCIAL_SENTIMENT_ONLY =
        Collections.unmodifiableSet(EnumSet.of(SOCIAL_SENTIMENT));

    /** Whether a feed with this capability serves a request for the other. */
    public boolean serves(SourceCapability requested) {
        return requested == ANY || requested == this;
    }
}
