package rallero.esignal;

/**
 * The outside market data feeds of a session.
 */
public class MarketDataFeeds {
    private final EsignalFeed esignalFeed = new EsignalFeed();

    public EsignalFeed getEsignalFeed() {
        return esignalFeed;
    }
}
