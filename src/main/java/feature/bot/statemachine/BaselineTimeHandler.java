package feature.bot.statemachine;

import jclient.record.KeepAlivePreference;
import jclient.record.RowRecord;

/**
 * The record a snapshot fetch reads, when it starts, for the time of the snapshot already held (its baseline): kept-alive data counts for a snapshot fetch, a streaming fetch reads fresh data.
 */
class BaselineTimeHandler implements RowRecord {
    private final BotQuoteDataFetcher fetcher;

    BaselineTimeHandler(BotQuoteDataFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public KeepAlivePreference getKeepAlivePreference() {
        return BotQuoteDataFetcher.fetchTypeOf(fetcher).requestSnapshot() ? KeepAlivePreference.CACHE_IS_OK : KeepAlivePreference.AS_IS;
    }
}
