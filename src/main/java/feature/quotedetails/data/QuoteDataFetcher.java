package feature.quotedetails.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.PriceCallback;
import jclient.PriceType;
import jclient.record.TickSnapshot;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.util.MultiEcDataFetcher$FinishFetchStrategy;

/**
 * Fetches quote cells for a set of contracts as soon as it is built. Each contract's mark price is
 * requested from its market data; the fetch finishes at the first contract answered or once all
 * contracts answered, as the strategy says, and the callback gets the field ids fetched and whether
 * the fetch succeeded. A contract that gets no data within the timeout counts as failed.
 */
public class QuoteDataFetcher {

    private static final Logger logger = LogManager.getLogger(QuoteDataFetcher.class);

    private final List<Contract2> contracts;
    private final List<Integer> fieldIds;
    private final List<Integer> requiredFieldIds;
    private final int timeoutMillis;
    private final ClientContext context;
    private final boolean retryOnTimeout;
    private final MultiEcDataFetcher$FinishFetchStrategy strategy;
    private final BiConsumer<List<Integer>, Boolean> callback;
    private final Set<Contract2> answered = new LinkedHashSet<>();
    private final AtomicBoolean finished = new AtomicBoolean();

    public QuoteDataFetcher(List<Contract2> contracts, List<Integer> fieldIds, int timeoutMillis, ClientContext context,
            boolean retryOnTimeout, MultiEcDataFetcher$FinishFetchStrategy strategy, List<Integer> requiredFieldIds,
            BiConsumer<List<Integer>, Boolean> callback) {
        this.contracts = contracts == null ? Collections.emptyList() : new ArrayList<>(contracts);
        this.fieldIds = fieldIds == null ? Collections.emptyList() : new ArrayList<>(fieldIds);
        this.requiredFieldIds = requiredFieldIds == null ? Collections.emptyList() : new ArrayList<>(requiredFieldIds);
        this.timeoutMillis = timeoutMillis;
        this.context = context;
        this.retryOnTimeout = retryOnTimeout;
        this.strategy = strategy == null ? MultiEcDataFetcher$FinishFetchStrategy.FINISH_WHEN_ALL_CELLS_FETCHED : strategy;
        this.callback = callback;
        start();
    }

    /** The fields the fetch asks for: the requested ones followed by the required ones not yet listed. */
    public List<Integer> getFields() {
        Set<Integer> all = new LinkedHashSet<>(fieldIds);
        all.addAll(requiredFieldIds);
        return new ArrayList<>(all);
    }

    public boolean isFinished() {
        return finished.get();
    }

    private void start() {
        List<Contract2> valid = new ArrayList<>();
        for (Contract2 contract : contracts) {
            if (!Contract2.isInvalid(contract)) {
                valid.add(contract);
            }
        }
        // Nothing to fetch counts as a failed fetch.
        if (valid.isEmpty() || context == null) {
            finish(false);
            return;
        }
        for (Contract2 contract : valid) {
            request(contract, retryOnTimeout);
        }
    }

    private void request(Contract2 contract, boolean mayRetry) {
        contract.getMarketData().requestPrice(PriceType.MARK_PRICE, null, timeoutMillis, new PriceCallback() {
            @Override
            public void onPrice(double price, TickSnapshot snapshot) {
                onAnswered(contract);
            }

            @Override
            public void onStatus(boolean available) {
                if (available) {
                    return;
                }
                if (mayRetry && !finished.get()) {
                    logger.debug("quote fetch timed out for {}, retrying", contract);
                    request(contract, false);
                    return;
                }
                logger.debug("no quote data for {} within {} ms", contract, timeoutMillis);
                finish(false);
            }
        });
    }

    private void onAnswered(Contract2 contract) {
        boolean done;
        synchronized (answered) {
            answered.add(contract);
            done = strategy == MultiEcDataFetcher$FinishFetchStrategy.FINISH_WHEN_FIRST_CELL_FETCHED
                    || answered.size() >= validCount();
        }
        if (done) {
            finish(true);
        }
    }

    private int validCount() {
        int count = 0;
        for (Contract2 contract : contracts) {
            if (!Contract2.isInvalid(contract)) {
                count++;
            }
        }
        return count;
    }

    /** Tells the callback once, with the fields fetched on success and none on failure. */
    private void finish(boolean success) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        if (callback != null) {
            callback.accept(success ? getFields() : Collections.emptyList(), success);
        }
    }
}
