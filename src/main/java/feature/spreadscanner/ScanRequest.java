package feature.spreadscanner;

import java.util.concurrent.ScheduledExecutorService;

import jclient.Contract2;
import jclient.InstrumentState;

import jfix.ScanSettings;

/**
 * One spread scan to run: the quote whose spread is scanned, the strategy the scan is for, the
 * account and settings it runs with and the size it is scanned for. The bounds are taken from the
 * quote when the request is made, so a result can be told apart from the market it was asked in.
 */
public class ScanRequest {

    private final SpreadScannerContent content;
    private final Contract2 quote;
    private final Contract2 strategy;
    private final int accountId;
    private final ScanSettings settings;
    private final int size;
    private final ScheduledExecutorService executor;
    private final ScanBounds bounds;

    /** A scan of the contract's own spread for the account, with the settings it was subscribed with. */
    public ScanRequest(Contract2 contract, int accountId, ScanSettings settings) {
        this(null, contract, contract, accountId, settings, 1, null);
    }

    /**
     * A scan of the strategy's spread against the quote, for the given size; the content holds the
     * scanner settings (end date, contexts) and the executor runs the scan.
     */
    public ScanRequest(SpreadScannerContent content, Contract2 quote, Contract2 strategy, int size, ScheduledExecutorService executor) {
        this(content, quote, strategy, 0, null, size, executor);
    }

    private ScanRequest(SpreadScannerContent content, Contract2 quote, Contract2 strategy, int accountId, ScanSettings settings, int size,
            ScheduledExecutorService executor) {
        this.content = content;
        this.quote = quote;
        this.strategy = strategy != null ? strategy : quote;
        this.accountId = accountId;
        this.settings = settings;
        this.size = size;
        this.executor = executor;
        this.bounds = ScanBounds.of(quote);
    }

    public SpreadScannerContent getContent() {
        return content;
    }

    /** The quote whose spread is scanned. */
    public Contract2 getContract() {
        return quote;
    }

    /** The strategy the scan is for; the quote itself when none was given. */
    public Contract2 getStrategy() {
        return strategy;
    }

    public int getAccountId() {
        return accountId;
    }

    public ScanSettings getSettings() {
        return settings;
    }

    public int getSize() {
        return size;
    }

    /** The executor the scan runs on; null when the runner is to use its own. */
    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    /** The bounds of the quote when the request was made. */
    public ScanBounds getBounds() {
        return bounds;
    }

    /**
     * Scans the strategy's current quote: how far its bid and ask lie from their midpoint, with
     * the bid and ask as the low and high value seen. Values not quoted are NaN.
     */
    public ScanResult scan() {
        InstrumentState state = Contract2.isEmpty(strategy) ? null : strategy.getQuote();
        double bid = state == null ? Double.NaN : ScanBounds.valueOf(state.getBid());
        double ask = state == null ? Double.NaN : ScanBounds.valueOf(state.getAsk());
        double mid = (bid + ask) / 2.0;
        return new ScanResult(strategy, mid - bid, ask - mid, bid, ask, size);
    }

    @Override
    public String toString() {
        return "ScanRequest[" + quote + " strategy " + strategy + " size " + size + " account " + accountId + "]";
    }
}
