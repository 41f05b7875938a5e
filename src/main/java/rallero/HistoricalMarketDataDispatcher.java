package rallero;

import jconnection.feed.FeedChannel;

/**
 * The dispatcher of a historical data farm; it reads the farm's messages as any market data
 * farm's.
 */
class HistoricalMarketDataDispatcher extends MarketDataDispatcher {

    HistoricalMarketDataDispatcher(int id, String name, Object key, FeedChannel feed, SeriesPoint connection,
            ThreadGroup group, RendererRegistry bridge) {
        super(id, name, key, feed, connection, group, bridge);
    }
}
