package feature.rss.reuters;

import feature.rss.newswire.NewsProvider;

import rallero.MarketRecord;

/**
 * The keys news subscriptions are kept under: records of one key share one subscription.
 */
public final class FeedKeys {

    private FeedKeys() {
    }

    /** The key of a news source: its source id and the codes of its providers. */
    public static String keyOf(NewsProvider provider) {
        if (provider == null) {
            return null;
        }
        return provider.getSourceId() + ":" + String.join("+", provider.getProviders());
    }

    /**
     * The key of a record: that of its news source when it is one; any other record (a newswire
     * row) is keyed by its class, so all such records share one subscription.
     */
    public static String keyOf(MarketRecord record) {
        if (record == null) {
            return null;
        }
        if (record instanceof NewsProvider) {
            return keyOf((NewsProvider) record);
        }
        return record.getClass().getName();
    }
}
