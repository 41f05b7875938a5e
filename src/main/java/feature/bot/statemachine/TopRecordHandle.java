package feature.bot.statemachine;

import jclient.RecordEvent;
import jclient.record.RecordHandle;
import jclient.record.RecordObserver;

/**
 * How a streaming fetch follows its contract's market book: fresh data only, and every event asks
 * the fetcher to look at its entries again.
 */
class TopRecordHandle implements RecordHandle, RecordObserver {
    private final BotQuoteDataFetcher fetcher;

    TopRecordHandle(BotQuoteDataFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    @Override
    public void onRecordChanged(RecordEvent event) {
        BotQuoteDataFetcher.requestUpdate(fetcher);
    }

    @Override
    public void onEvent(RecordEvent event) {
        BotQuoteDataFetcher.requestUpdate(fetcher);
    }
}
