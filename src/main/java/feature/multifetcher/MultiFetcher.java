package feature.multifetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.function.UnaryOperator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.MarketBook;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.RecordHandle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes a one-off snapshot of market data fields for several contracts. The contracts' market
 * data is observed until each of them has updated, or the wait is over; then the values of the
 * fields asked for are read from each contract's quote, the observation is left and the result
 * handed to the callback, once.
 * <p>
 * Field codes: 3 low, 4 bid, 5 ask, 6 high, 7 last, 8 change, 16 change percent, 20 volume,
 * 21 close, 63 company name.
 */
public class MultiFetcher {

    private static final Logger LOG = LogManager.getLogger(MultiFetcher.class);

    public static final int LOW = 3;
    public static final int BID = 4;
    public static final int ASK = 5;
    public static final int HIGH = 6;
    public static final int LAST = 7;
    public static final int CHANGE = 8;
    public static final int CHANGE_PERCENT = 16;
    public static final int VOLUME = 20;
    public static final int CLOSE = 21;
    public static final int COMPANY_NAME = 63;

    private final ClientContext client;

    public MultiFetcher(ClientContext client) {
        this.client = client;
    }

    /** How long fetch(contracts, fields) and fetchSnapshot wait for the quotes. */
    public static final int WAIT_TIMEOUT_MS = 5000;

    private final Map<Integer, UnaryOperator<ColumnValue>> converters = new ConcurrentHashMap<>();

    /** Sets how the values of the field are turned before the waiting fetches hand them out. */
    public void setConverter(int field, UnaryOperator<ColumnValue> converter) {
        if (converter == null) {
            converters.remove(field);
        } else {
            converters.put(field, converter);
        }
    }

    /**
     * Fetches the fields of the contracts and waits for them: the values once every contract has
     * updated, or those known after WAIT_TIMEOUT_MS. Blocks the calling thread, so it is not for
     * the event thread.
     */
    public FetchResult fetch(List<Contract2> contracts, List<Integer> fields) {
        return await(contracts, fields);
    }

    /** As fetch(contracts, fields), having asked the server for a snapshot quote of each contract first. */
    public FetchResult fetchSnapshot(List<Contract2> contracts, List<Integer> fields) {
        for (Contract2 contract : contracts) {
            if (!Contract2.isInvalid(contract)) {
                contract.getMarketBook().requestSnapshot(ITopOrSnapshotObserver.SnapshotRequestSource.UNKNOWN);
            }
        }
        client.getSnapshotService().onRequest();
        return await(contracts, fields);
    }

    private FetchResult await(List<Contract2> contracts, List<Integer> fields) {
        CompletableFuture<MultiFetchResult> future = new CompletableFuture<>();
        fetch(WAIT_TIMEOUT_MS, contracts, fields, future::complete);
        MultiFetchResult snapshot;
        try {
            snapshot = future.get(WAIT_TIMEOUT_MS + 1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            snapshot = new MultiFetchResult();
        } catch (ExecutionException | TimeoutException e) {
            LOG.warn("Market data snapshot did not arrive", e);
            snapshot = new MultiFetchResult();
        }
        FetchResult result = new FetchResult(fields);
        for (Contract2 contract : contracts) {
            Map<Integer, FieldValue> got = snapshot.fieldsFor(contract);
            for (Integer field : result.getFields()) {
                FieldValue value = got.get(field);
                ColumnValue column = value == null || value.getText() == null
                        ? FetchResult.empty(contract, field)
                        : new ColumnValue(contract, field, contract.getSymbol(), contract.getExchange(), false, false,
                                false, false, false, 0, Double.MAX_VALUE, value.getText(), true);
                UnaryOperator<ColumnValue> converter = converters.get(field);
                result.put(contract, converter == null ? column : converter.apply(column));
            }
        }
        return result;
    }

    /**
     * Fetches the fields of the contracts; the callback gets the snapshot once every contract has
     * updated, or after timeoutMs with what arrived by then.
     */
    public void fetch(int timeoutMs, List<Contract2> contracts, List<Integer> fields, Consumer<MultiFetchResult> callback) {
        Fetch fetch = new Fetch(contracts, fields, callback);
        fetch.start();
        if (!fetch.isDone()) {
            client.getExecutors().getScheduler().schedule(fetch::finish, timeoutMs, TimeUnit.MILLISECONDS);
        }
    }

    /** The text of the field for the contract; null when its quote holds no value for it. */
    static String fieldText(Contract2 contract, InstrumentState quote, int field) {
        switch (field) {
            case LOW:
                return priceText(quote.getLow());
            case BID:
                return priceText(quote.getBid());
            case ASK:
                return priceText(quote.getAsk());
            case HIGH:
                return priceText(quote.getHigh());
            case LAST:
                return priceText(quote.getLast());
            case CHANGE:
                return isKnown(quote.getLast()) && isKnown(quote.getClosePrice())
                        ? priceText(quote.getLast() - quote.getClosePrice()) : null;
            case CHANGE_PERCENT:
                return isKnown(quote.getLast()) && isKnown(quote.getClosePrice()) && quote.getClosePrice() != 0
                        ? percentText((quote.getLast() - quote.getClosePrice()) / quote.getClosePrice()) : null;
            case VOLUME:
                return sizeText(quote.getVolume());
            case CLOSE:
                return priceText(quote.getClosePrice());
            case COMPANY_NAME:
                return contract.getLongName();
            default:
                return null;
        }
    }

    private static boolean isKnown(double price) {
        return !Double.isNaN(price) && price != Double.MAX_VALUE;
    }

    private static String percentText(double ratio) {
        synchronized (InstrumentState.PERCENT_FORMAT) {
            return InstrumentState.PERCENT_FORMAT.format(ratio);
        }
    }

    private static String priceText(double price) {
        if (!isKnown(price)) {
            return null;
        }
        synchronized (InstrumentState.NUMBER_FORMAT) {
            return InstrumentState.NUMBER_FORMAT.format(price);
        }
    }

    private static String sizeText(long size) {
        if (size == Long.MAX_VALUE || size < 0) {
            return null;
        }
        synchronized (InstrumentState.SIZE_FORMAT) {
            return InstrumentState.SIZE_FORMAT.format(size);
        }
    }

    /** One fetch: the contracts observed, those still waited for, and the result once read. */
    private static final class Fetch {

        private final List<Contract2> contracts;
        private final List<Integer> fields;
        private final Consumer<MultiFetchResult> callback;
        private final List<Watch> watches = new ArrayList<>();
        private final Set<Integer> waiting = new HashSet<>();
        private final AtomicBoolean done = new AtomicBoolean();

        Fetch(List<Contract2> contracts, List<Integer> fields, Consumer<MultiFetchResult> callback) {
            this.contracts = new ArrayList<>(contracts);
            this.fields = fields == null ? Collections.<Integer>emptyList() : new ArrayList<>(fields);
            this.callback = callback;
        }

        void start() {
            synchronized (waiting) {
                for (Contract2 contract : contracts) {
                    waiting.add(contract.getConid());
                    watches.add(new Watch(this, contract));
                }
            }
            if (contracts.isEmpty()) {
                finish();
                return;
            }
            for (Watch watch : watches) {
                watch.contract.subscribe(watch, MarketBook.DEFAULT_PRIORITY);
            }
        }

        boolean isDone() {
            return done.get();
        }

        /** The contract's data arrived; once all have, the result is read. */
        void updated(Contract2 contract) {
            boolean complete;
            synchronized (waiting) {
                waiting.remove(contract.getConid());
                complete = waiting.isEmpty();
            }
            if (complete) {
                finish();
            }
        }

        /** Reads the fields, leaves the market data and hands the result on; only the first call does. */
        void finish() {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            MultiFetchResult result = new MultiFetchResult();
            for (Watch watch : watches) {
                watch.contract.unsubscribe(watch);
            }
            for (Contract2 contract : contracts) {
                InstrumentState quote = contract.getQuote();
                if (quote == null) {
                    continue;
                }
                boolean delayed = quote.getDelayedFlag() != 0;
                boolean frozen = quote.getFrozenFlag() != 0;
                long time = quote.getLastUpdateTime();
                for (Integer field : fields) {
                    String text = fieldText(contract, quote, field);
                    if (text != null) {
                        result.put(contract, field, new FieldValue(text, time, delayed, frozen));
                    }
                }
            }
            try {
                callback.accept(result);
            } catch (RuntimeException e) {
                LOG.error("Market data snapshot could not be delivered", e);
            }
        }
    }

    /** Observes the market data of one contract of a fetch; data other than (un)subscribing counts as arrived. */
    private static final class Watch implements RecordHandle {

        private final Fetch fetch;
        private final Contract2 contract;

        Watch(Fetch fetch, Contract2 contract) {
            this.fetch = fetch;
            this.contract = contract;
        }

        @Override
        public boolean keepAliveAllowed() {
            return true;
        }

        @Override
        public void onRecordChanged(RecordEvent event) {
            if (event != RecordEvent.SUBSCRIBED && event != RecordEvent.UNSUBSCRIBED) {
                fetch.updated(contract);
            }
        }
    }
}
