package feature.bot.statemachine;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.FundamentalsNotification;
import jclient.record.ITopOrSnapshotObserver.SnapshotRequestSource;
import jclient.record.RecordHandle;
import jclient.record.RecordObserver;

/**
 * How a snapshot fetch follows its contract's market book: it takes snapshot data, names the
 * source its snapshot requests come from, and asks the fetcher to look at its entries again on
 * every event.
 */
class SnapshotRecordHandle implements RecordHandle, RecordObserver, FundamentalsNotification {
    private final BotQuoteDataFetcher fetcher;
    private final Contract2 contract;
    private final SnapshotRequestSource source;

    /** A null source asks as an unknown source. */
    SnapshotRecordHandle(BotQuoteDataFetcher fetcher, Contract2 contract, SnapshotRequestSource source) {
        this.fetcher = fetcher;
        this.contract = contract;
        this.source = source == null ? SnapshotRequestSource.UNKNOWN : source;
    }

    public SnapshotRequestSource getSource() {
        return source;
    }

    Contract2 getContract() {
        return contract;
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public boolean isSnapshotRequired() {
        return true;
    }

    @Override
    public boolean isSnapshotEligible() {
        return true;
    }

    @Override
    public void onRecordUpdate(RecordEvent event) {
        BotQuoteDataFetcher.requestUpdate(fetcher);
    }

    @Override
    public void onSnapshot(RecordEvent event) {
        BotQuoteDataFetcher.requestUpdate(fetcher);
    }

    @Override
    public void onEvent(RecordEvent event) {
        BotQuoteDataFetcher.requestUpdate(fetcher);
    }
}
