package feature.integratedticket.marketdepth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.BaseRecord;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.OrderRow;
import jclient.RecordEvent;
import jclient.ServerMessage;
import jclient.record.RecordHandle;
import jclient.record.TickSnapshot;

import jcolumn.Column;

import jtable.row.BaseRowTable;

import jutils.Quantity;

import lannovio.AskBidPair;
import lannovio.BookLevel;
import lannovio.BookSide;

/**
 * Market depth table of one side of the book. Each instrument it follows contributes its quotes
 * (the top of the book, or the levels of its deep book), the user's own orders are shown among
 * them, and the rows are kept sorted best price first with cumulative sizes. Quote rows come from
 * and go back to a QuotePool.
 */
public class secondaryOfferingsKey extends BaseRowTable {

    private static final Logger LOG = LogManager.getLogger(secondaryOfferingsKey.class);

    /** Column indexes of getValueAt. */
    public static final int NAME_COLUMN = 0;
    public static final int PRICE_COLUMN = 1;
    public static final int SIZE_COLUMN = 2;
    public static final int CUMULATIVE_SIZE_COLUMN = 3;

    /**
     * The key under which incoming records are checked (live, depth and record key) before they
     * are shown; null turns the checks off, so every valid record is taken as it comes.
     */
    private static volatile String controlKey = "depth";

    private final Object depthKey;
    private final boolean askSide;
    private final QuotePool pool;
    private final Map<Contract2, MarketQuote[]> quotes = new HashMap<>();
    private final Map<String, Integer> venueIds = new HashMap<>();
    private final Map<Contract2, BaseRecord> deepBooks = new HashMap<>();
    private final List<OwnOrderQuote> ownOrders = new ArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final RecordHandle bookListener = new BookDispatcher();
    private final ServerMessage deepListener = new DeepDispatcher();
    private final Comparator<MarketQuote> order;
    private final Object rebuildLock = new Object();
    private volatile List<MarketQuote> rows = Collections.emptyList();
    private volatile boolean monochrome;

    /**
     * A depth for the records keyed by depthKey; askSide shows the offers (lowest first), else the
     * bids (highest first).
     */
    public secondaryOfferingsKey(Object depthKey, boolean askSide) {
        this.depthKey = depthKey;
        this.askSide = askSide;
        this.pool = new QuotePool(this);
        this.order = askSide ? new AskComparator() : new QuoteComparator();
    }

    /** The key of the records this depth shows. */
    public Object depthKey() {
        return depthKey;
    }

    public boolean isAskSide() {
        return askSide;
    }

    /** Whether rows are drawn without the own-order colours. */
    public boolean isMonochrome() {
        return monochrome;
    }

    public void setMonochrome(boolean monochrome) {
        this.monochrome = monochrome;
        fireChanged(this);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Starts following the instrument's top of the book through its market book. */
    public void subscribe(Contract2 instrument) {
        synchronized (quotes) {
            quotes.putIfAbsent(instrument, new MarketQuote[0]);
        }
        new OrderBookSubscribeTask(this, instrument, new QuoteUpdateHandler(this, instrument)).run();
    }

    /**
     * Shows the levels of the instrument's deep book in place of its top of the book: the depth
     * listens to the deep book record, whose updates replace the instrument's quotes.
     */
    public void followDeepBook(Contract2 instrument, BaseRecord deepBook) {
        synchronized (quotes) {
            quotes.putIfAbsent(instrument, new MarketQuote[0]);
        }
        BaseRecord old;
        synchronized (deepBooks) {
            old = deepBooks.put(instrument, deepBook);
        }
        if (old != null && old != deepBook) {
            old.removeObserver(deepListener);
        }
        deepBook.addObserver(deepListener);
    }

    /** Stops showing the instrument's quotes and hands them back to the pool. */
    public void unsubscribe(Contract2 instrument) {
        BaseRecord deepBook;
        synchronized (deepBooks) {
            deepBook = deepBooks.remove(instrument);
        }
        if (deepBook != null) {
            deepBook.removeObserver(deepListener);
        }
        new InstrumentRemovalTask(this).handle(instrument);
    }

    /** Shows the user's order among the quotes. */
    public void addOrder(Order order) {
        synchronized (ownOrders) {
            for (OwnOrderQuote quote : ownOrders) {
                if (quote.getOrder() == order) {
                    return;
                }
            }
            ownOrders.add(new OwnOrderQuote(this, order));
        }
        fireChanged(this);
    }

    /** Re-reads the shown order; the rows are re-sorted when its price or size changed. */
    public void updateOrder(Order order) {
        boolean found = false;
        synchronized (ownOrders) {
            for (OwnOrderQuote quote : ownOrders) {
                if (quote.getOrder() == order) {
                    quote.isPriceChanged();
                    found = true;
                }
            }
        }
        if (found) {
            fireChanged(this);
        }
    }

    public void removeOrder(Order order) {
        boolean removed;
        synchronized (ownOrders) {
            removed = ownOrders.removeIf(quote -> quote.getOrder() == order);
        }
        if (removed) {
            fireChanged(this);
        }
    }

    /** The quote shown in the row, or null outside the rows. */
    public MarketQuote getQuote(int row) {
        List<MarketQuote> current = rows;
        return current != null && row >= 0 && row < current.size() ? current.get(row) : null;
    }

    @Override
    public int getRowCount() {
        // rows is still unset while the base table is being built
        List<MarketQuote> current = rows;
        return current == null ? 0 : current.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        MarketQuote quote = getQuote(row);
        if (quote == null) {
            return null;
        }
        switch (column) {
            case NAME_COLUMN:
                return quote.getName();
            case PRICE_COLUMN:
                return quote.formatPrice();
            case SIZE_COLUMN:
                return quote.formatSize();
            case CUMULATIVE_SIZE_COLUMN:
                return quote.formatCumulativeSize();
            default:
                return quote;
        }
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        return columnModel().visibleColumns().getAt(column);
    }

    /** Stops following every instrument and empties the pool. */
    @Override
    public void destroy() {
        List<Contract2> instruments;
        synchronized (quotes) {
            instruments = new ArrayList<>(quotes.keySet());
        }
        for (Contract2 instrument : instruments) {
            unsubscribe(instrument);
        }
        synchronized (ownOrders) {
            ownOrders.clear();
        }
        pool.clear();
        super.destroy();
    }

    private int venueIdOf(String exchange) {
        if (exchange == null || exchange.isEmpty()) {
            return 0;
        }
        synchronized (venueIds) {
            return venueIds.computeIfAbsent(exchange, name -> venueIds.size() + 1);
        }
    }

    /** Puts the instrument's new quotes in place of its old ones, which go back to the pool. */
    private void replaceQuotes(Contract2 instrument, MarketQuote[] newQuotes) {
        MarketQuote[] old;
        synchronized (quotes) {
            if (!quotes.containsKey(instrument)) {
                // the instrument was removed meanwhile: nothing of it is shown any more
                releaseQuotes(this, instrument, newQuotes);
                return;
            }
            old = quotes.put(instrument, newQuotes);
        }
        releaseQuotes(this, instrument, old);
        fireChanged(this);
    }

    private MarketQuote topQuote(Contract2 instrument, TickSnapshot top, boolean delayed) {
        double price = askSide ? top.getAsk() : top.getBid();
        long size = askSide ? top.getAskSizeValue() : top.getBidSizeValue();
        String exchange = instrument.getExchange();
        MarketQuote quote = pool.acquire(instrument, exchange, price, Quantity.of(size), true, venueIdOf(exchange), 0, 0);
        quote.setDelayed(delayed);
        return quote;
    }

    private boolean hasSide(TickSnapshot top) {
        return askSide ? top.hasAsk() : top.hasBid();
    }

    // ---- access for the listeners and tasks of the package

    /** The key under which records are checked; null when the checks are off. */
    static String controlKey() {
        return controlKey;
    }

    /** Sets the key under which records are checked; null turns the checks off. */
    public static void setControlKey(String key) {
        controlKey = key;
    }

    static void trace(String message) {
        LOG.trace(message);
    }

    static Map<Contract2, MarketQuote[]> quoteMap(secondaryOfferingsKey depth) {
        return depth.quotes;
    }

    /** The listener of the depth's quote and market book records. */
    static RecordHandle bookListener(secondaryOfferingsKey depth) {
        return depth.bookListener;
    }

    /** The listener of the depth's deep book records. */
    static ServerMessage deepListener(secondaryOfferingsKey depth) {
        return depth.deepListener;
    }

    /** Hands the instrument's quotes back to the depth's pool; null gives nothing back. */
    static void releaseQuotes(secondaryOfferingsKey depth, Contract2 instrument, MarketQuote[] released) {
        if (released == null) {
            return;
        }
        for (MarketQuote quote : released) {
            if (quote != null) {
                depth.pool.release(quote);
            }
        }
        if (released.length > 0) {
            trace("released " + released.length + " quotes of " + instrument);
        }
    }

    /**
     * Rebuilds the rows from the quotes of every instrument and the own orders: sorted, levels
     * numbered and sizes summed from the best price on. Table listeners hear of it on the event
     * thread, change listeners right away.
     */
    static void fireChanged(secondaryOfferingsKey depth) {
        synchronized (depth.rebuildLock) {
            List<MarketQuote> all = new ArrayList<>();
            synchronized (depth.quotes) {
                for (MarketQuote[] instrumentQuotes : depth.quotes.values()) {
                    for (MarketQuote quote : instrumentQuotes) {
                        if (quote != null) {
                            all.add(quote);
                        }
                    }
                }
            }
            synchronized (depth.ownOrders) {
                all.addAll(depth.ownOrders);
            }
            all.sort(depth.order);
            Quantity cumulative = Quantity.ZERO;
            for (int i = 0; i < all.size(); i++) {
                MarketQuote quote = all.get(i);
                quote.setLevel(i);
                if (quote.getSize() != null && !quote.isOwnOrder()) {
                    cumulative = cumulative.add(quote.getSize());
                }
                quote.setCumulativeSize(cumulative);
            }
            depth.rows = Collections.unmodifiableList(all);
        }

        Runnable notify = depth::fireTableDataChanged;
        if (SwingUtilities.isEventDispatchThread()) {
            notify.run();
        } else {
            SwingUtilities.invokeLater(notify);
        }
        ChangeEvent event = new ChangeEvent(depth);
        for (ChangeListener listener : depth.listeners) {
            listener.stateChanged(event);
        }
    }

    /** A new top of the book for the instrument: one quote for this depth's side. */
    static void handleQuote(secondaryOfferingsKey depth, Contract2 instrument, InstrumentState state) {
        handleTopQuote(depth, instrument, state.getSnapshot(), state.isDelayed());
    }

    /** The top of the book of a delayed record. */
    static void handleTopQuote(secondaryOfferingsKey depth, Contract2 instrument, TickSnapshot top) {
        handleTopQuote(depth, instrument, top, true);
    }

    private static void handleTopQuote(secondaryOfferingsKey depth, Contract2 instrument, TickSnapshot top, boolean delayed) {
        if (top == null || !depth.hasSide(top)) {
            depth.replaceQuotes(instrument, new MarketQuote[0]);
            return;
        }
        depth.replaceQuotes(instrument, new MarketQuote[] { depth.topQuote(instrument, top, delayed) });
    }

    /** A depth update of the instrument's state: its quote stands for the top level. */
    static void handleDepthQuote(secondaryOfferingsKey depth, Contract2 instrument, InstrumentState state) {
        handleTopQuote(depth, instrument, state.getSnapshot(), state.isDelayed());
    }

    /**
     * A change of the instrument's deep book: every level of this depth's side becomes a quote,
     * its exchange as the name; index is the position the record reported.
     */
    static void handleDeepRecord(secondaryOfferingsKey depth, Contract2 instrument, BaseRecord record, Integer index) {
        AskBidPair book = record.getMergedBook();
        BookSide side = depth.askSide ? book.getAsk() : book.getBid();
        List<BookLevel> levels = side.getLevels();
        MarketQuote[] levelQuotes = new MarketQuote[levels.size()];
        int depthIndex = index != null ? index : 0;
        for (int i = 0; i < levels.size(); i++) {
            BookLevel level = levels.get(i);
            String exchange = level.getExchange();
            levelQuotes[i] = depth.pool.acquire(instrument, exchange, level.getPrice(), level.getSize(),
                true, depth.venueIdOf(exchange), level.getPosition(), depthIndex);
        }
        depth.replaceQuotes(instrument, levelQuotes);
    }

    /** Offers: lowest price first, own orders without a price before all. */
    private static final class AskComparator implements Comparator<MarketQuote> {
        private final QuoteComparator bids = new QuoteComparator();

        @Override
        public int compare(MarketQuote left, MarketQuote right) {
            boolean leftPriced = !(left instanceof OwnOrderQuote) || jutils.StringUtils.isValidPrice(left.getPrice());
            boolean rightPriced = !(right instanceof OwnOrderQuote) || jutils.StringUtils.isValidPrice(right.getPrice());
            if (!leftPriced || !rightPriced) {
                return bids.compare(left, right);
            }
            int result = left.compareWith(right, true);
            return result != 0 ? result : bids.compare(left, right);
        }
    }

    /** Routes quote and market book events to the instrument they are about. */
    private final class BookDispatcher implements RecordHandle {
        @Override
        public boolean keepAliveAllowed() {
            return true;
        }

        @Override
        public void onRecordUpdate(RecordEvent event) {
            if (event instanceof InstrumentState) {
                InstrumentState state = (InstrumentState) event;
                handleQuote(secondaryOfferingsKey.this, state.getContract(), state);
            }
        }
    }

    /** Routes deep book updates to the instrument of the record. */
    private final class DeepDispatcher implements ServerMessage {
        @Override
        public void onUpdate(BaseRecord record, Integer index) {
            Contract2 instrument = record.getContract();
            if (instrument != null) {
                handleDeepRecord(secondaryOfferingsKey.this, instrument, record, index);
            }
        }
    }
}
