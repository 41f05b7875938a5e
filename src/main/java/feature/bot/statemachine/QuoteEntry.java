package feature.bot.statemachine;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;

import jcolumn.Column;

/**
 * One requested column of a quote fetch: the column the fetch table shows it in and the value read
 * from the fetch row's cell in that column. The value is requested until the first update reads it.
 */
class QuoteEntry {
    private final BotQuoteDataFetcher fetcher;
    private final QuoteValue quote;
    private Column column;

    QuoteEntry(BotQuoteDataFetcher fetcher, int colId, Column column) {
        this.fetcher = fetcher;
        this.quote = new QuoteValue(colId);
        this.column = column;
        QuoteValue.assignRequested(quote, true);
        QuoteValue.assignSubscribed(quote, BotQuoteDataFetcher.isSubscription(fetcher));
    }

    /** Complete as its value says (see QuoteValue.isCompleted). */
    boolean isComplete() {
        return quote.isCompleted();
    }

    static QuoteValue quoteOf(QuoteEntry entry) {
        return entry.quote;
    }

    static Column columnOf(QuoteEntry entry) {
        return entry.column;
    }

    static void assignColumn(QuoteEntry entry, Column column) {
        entry.column = column;
        if (column != null) {
            QuoteValue.assignLabel(entry.quote, column.getHeaderText());
        }
    }

    /**
     * Reads the fetch row's cell in the entry's column into the value, with the row's bid and ask
     * and whether the contract has a last and a close price. An entry with no column yet keeps its
     * value. When the fetch times out with no text, the value is marked as needing a market data
     * subscription if the contract's data is not permitted, so it counts as complete.
     */
    static void update(QuoteEntry entry, boolean timeout) {
        QuoteValue quote = entry.quote;
        ChildOrder row = BotQuoteDataFetcher.dataListenerOf(entry.fetcher);
        Column column = entry.column;
        if (row == null || column == null) {
            return;
        }
        Object cell = column.getCellValue((OrderRow) row);
        String text = cell == null ? null : cell.toString().trim();
        boolean received = text != null && !text.isEmpty();
        QuoteValue.assignRequested(quote, false);
        QuoteValue.assignValue(quote, received ? text : null);
        QuoteValue.assignDisplayText(quote, received ? text : null);
        QuoteValue.assignReceived(quote, received);
        QuoteValue.assignBid(quote, row.getBidPrice());
        QuoteValue.assignAsk(quote, row.getAskPrice());
        Contract2 contract = BotQuoteDataFetcher.viewOf(entry.fetcher);
        InstrumentState state = Contract2.isEmpty(contract) ? null : contract.getInstrumentState();
        TickSnapshot snapshot = state == null ? null : state.snapshot(row.snapshotKey() == null ? TopView.REGULAR : row.snapshotKey());
        QuoteValue.assignHasLast(quote, snapshot != null && snapshot.hasLast());
        QuoteValue.assignHasClose(quote, snapshot != null && !Double.isNaN(snapshot.close()));
        if (timeout && !received && contract != null && !contract.isMarketDataPermitted()) {
            QuoteValue.assignSubscriptionNeeded(quote, true);
        }
    }
}
