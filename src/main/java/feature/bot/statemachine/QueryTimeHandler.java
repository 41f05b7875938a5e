package feature.bot.statemachine;

import jclient.record.KeepAlivePreference;
import jclient.record.RowRecord;

/**
 * The record a snapshot fetch reads to see whether a snapshot newer than its baseline has come: kept-alive data counts for a snapshot fetch, a streaming fetch reads fresh data.
 */
class QueryTimeHandler implements RowRecord {
    private final BotQuoteDataFetcher fetcher;

    QueryTimeHandler(BotQuoteDataFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public KeepAlivePreference getKeepAlivePreference() {
        return BotQuoteDataFetcher.fetchTypeOf(fetcher).requestSnapshot() ? KeepAlivePreference.CACHE_IS_OK : KeepAlivePreference.AS_IS;
    }
}
