package feature.integratedticket.marketdepth;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelListener;

import lannovio.DepthRowColors;
import lannovio.ReversibleColumnModel;
import lannovio.level2.Level2Layout;
import lannovio.level2.Level2PriceColorLevelList;

import jclient.BaseRecord;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.IAccessLevelListener;

import jcolumn.Layout;

import jfix.FixTagUtils;

import jtable.basic.IColumn;
import jtable.layout.ColumnResizeStrategy;
import jtable.row.BaseRowTable;

import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WintabColorSchemaStyle;

import trader.common.BookState;
import trader.common.quote.QuoteTable;
import trader.order.OrderKind;

/**
 * The model of one side of a book window's depth table: the quotes of the contracts the book
 * follows (the top of the book of the primary ones, the levels of the deep book of the secondary
 * ones) and the user's working orders of the book's kind, best price first. Rows are coloured by
 * price level. The quotes are kept by a depth (secondaryOfferingsKey) this model shows.
 */
public class MarketDepthModel extends ReversibleColumnModel implements DepthRowColors, ChangeListener {

    private static final long serialVersionUID = 1L;

    /** The id of the column that shows the venue or contract of a quote. */
    private static final int NAME_COLUMN_ID = 530;

    private final BookState book;
    private final Contract2 instrument;
    private final Set<Contract2> topInstruments;
    private final Set<Contract2> deepInstruments;
    private final AccessLevelListener<RecordEvent> accessListener;
    private final AccessLevelListener<BaseRecord> depthAccessListener;
    private final char sortKey;
    private final OrderKind orderKind;
    private final BookState window;
    private final QuoteTable quoteTable;
    private final WintabColorSchemaStyle colorScheme;
    private final secondaryOfferingsKey depth;
    private final DepthAccess depthAccess = new DepthAccess();
    private final TableModelListener ordersListener = e -> SwingUtilities.invokeLater(this::syncOrders);
    /** The own orders shown, by order. */
    private final Map<Order, Boolean> shownOrders = new IdentityHashMap<>();
    /** The price level of each row: 0 for the best price, counting up with each new price. */
    private int[] priceLevels = new int[0];
    /** The book instrument whose definition is followed while the model follows the market. */
    private Contract2 followedDefinition;
    private volatile boolean highlighted;
    private boolean following;
    private boolean released;
    private boolean destroyed;

    /**
     * A model for the side the sort key names (offers for '1', bids otherwise): the book shows the
     * instrument, the top of the book of topInstruments and the deep book of deepInstruments.
     * The access listeners hear of access changes of the top and the deep data; the user's orders
     * of the kind are read from the quote table.
     */
    public MarketDepthModel(BookState book, Contract2 instrument, Set<Contract2> topInstruments, Set<Contract2> deepInstruments,
            AccessLevelListener<RecordEvent> accessListener, AccessLevelListener<BaseRecord> depthAccessListener, Layout layout,
            char sortKey, Object depthKey, OrderKind orderKind, BookState window, QuoteTable quoteTable,
            WintabColorSchemaStyle colorScheme) {
        super(layout, ColumnResizeStrategy.DEFAULT, false, FixTagUtils.isOffer(sortKey));
        this.book = book;
        this.instrument = instrument;
        this.topInstruments = copyOf(topInstruments);
        this.deepInstruments = copyOf(deepInstruments);
        this.accessListener = accessListener;
        this.depthAccessListener = depthAccessListener;
        this.sortKey = sortKey;
        this.orderKind = orderKind;
        this.window = window;
        this.quoteTable = quoteTable;
        this.colorScheme = colorScheme != null ? colorScheme : WintabColorSchemaStyle.DEFAULT;
        this.depth = new secondaryOfferingsKey(depthKey, FixTagUtils.isOffer(sortKey));
        // without contracts of its own the book follows the top of the instrument
        if (this.topInstruments.isEmpty() && this.deepInstruments.isEmpty() && !Contract2.isEmpty(instrument)) {
            this.topInstruments.add(instrument);
        }
    }

    private static Set<Contract2> copyOf(Set<Contract2> contracts) {
        Set<Contract2> copy = new LinkedHashSet<>();
        if (contracts != null) {
            for (Contract2 contract : contracts) {
                if (!Contract2.isEmpty(contract)) {
                    copy.add(contract);
                }
            }
        }
        return copy;
    }

    /** The contract whose depth the model shows. */
    public Contract2 getInstrument() {
        return instrument;
    }

    /** The sort key of the side: the entry type or order side its rows are ranked by. */
    public char getSortKey() {
        return sortKey;
    }

    /** Whether the model shows offers, lowest price first; else bids, highest first. */
    public boolean isAskSide() {
        return depth.isAskSide();
    }

    /** The quotes shown, best price first. */
    @SuppressWarnings("unchecked")
    public List<MarketQuote> getQuotes() {
        List<MarketQuote> quotes = new ArrayList<>();
        for (Object row : getAllRows()) {
            if (row instanceof MarketQuote) {
                quotes.add((MarketQuote) row);
            }
        }
        return quotes;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** Shows the user's own orders in the pending-order colours, or like the quotes around them. */
    public void setHighlighted(boolean turnOn) {
        if (highlighted == turnOn) {
            return;
        }
        highlighted = turnOn;
        depth.setMonochrome(!turnOn);
        SwingUtilities.invokeLater(() -> {
            if (getRowCount() > 0) {
                fireTableRowsUpdated(0, getRowCount() - 1);
            }
        });
    }

    /** Starts following the contracts and shows their quotes as they come. */
    @Override
    public void startUpdates() {
        super.startUpdates();
        synchronized (this) {
            if (following || released || destroyed) {
                return;
            }
            following = true;
        }
        depth.addChangeListener(this);
        depth.setMonochrome(!highlighted);
        for (Contract2 contract : topInstruments) {
            if (accessListener != null) {
                contract.getQuote().addAccessListener(accessListener);
            }
            depth.subscribe(contract);
        }
        for (Contract2 contract : deepInstruments) {
            contract.getDepth().addListener(depthAccess);
            depth.followDeepBook(contract, contract.getDepth());
        }
        if (quoteTable != null) {
            quoteTable.getModel().addTableModelListener(ordersListener);
            SwingUtilities.invokeLater(this::syncOrders);
        }
        followedDefinition = book != null ? book.getInstrument() : null;
        ClientContext.instance().definitions().follow(followedDefinition);
    }

    /** Stops following the contracts; the depth gives its quotes back unless kept. */
    private void stopFollowing() {
        synchronized (this) {
            if (!following) {
                return;
            }
            following = false;
        }
        depth.removeChangeListener(this);
        for (Contract2 contract : topInstruments) {
            if (accessListener != null) {
                contract.getQuote().removeAccessListener(accessListener);
            }
        }
        for (Contract2 contract : deepInstruments) {
            contract.getDepth().removeListener(depthAccess);
        }
        if (quoteTable != null) {
            quoteTable.getModel().removeTableModelListener(ordersListener);
        }
        ClientContext.instance().definitions().unfollow(followedDefinition);
        followedDefinition = null;
    }

    /**
     * Stops following the market but keeps the rows as they are now, as copies the depth no longer
     * reuses, so they can still be read.
     */
    public void release() {
        synchronized (this) {
            if (released || destroyed) {
                return;
            }
            released = true;
        }
        stopFollowing();
        List<MarketQuote> kept = new ArrayList<>();
        for (int i = 0; i < depth.getRowCount(); i++) {
            MarketQuote quote = depth.getQuote(i);
            if (quote != null) {
                kept.add(copyOf(quote));
            }
        }
        depth.destroy();
        showRows(kept);
    }

    private static MarketQuote copyOf(MarketQuote quote) {
        MarketQuote copy = new MarketQuote((BaseRowTable) null, quote.getInstrument(), quote.getName(), quote.getPrice(), quote.getSize());
        copy.setCumulativeSize(quote.getCumulativeSize());
        copy.setDisplaySize(quote.getDisplaySize());
        copy.setLevel(quote.getLevel());
        copy.setDepthIndex(quote.getDepthIndex());
        copy.setVenueId(quote.getVenueId());
        copy.setRowIndex(quote.getRowIndex());
        copy.setDelayed(quote.isDelayed());
        copy.setActive(quote.isActive());
        return copy;
    }

    @Override
    public void destroy() {
        synchronized (this) {
            if (destroyed) {
                return;
            }
            destroyed = true;
        }
        stopFollowing();
        if (!released) {
            depth.destroy();
        }
        synchronized (shownOrders) {
            shownOrders.clear();
        }
        super.destroy();
    }

    /** The depth changed: its rows are shown on the event thread. */
    @Override
    public void stateChanged(ChangeEvent e) {
        SwingUtilities.invokeLater(() -> {
            if (released || destroyed) {
                return;
            }
            List<MarketQuote> quotes = new ArrayList<>();
            for (int i = 0; i < depth.getRowCount(); i++) {
                MarketQuote quote = depth.getQuote(i);
                if (quote != null) {
                    quotes.add(quote);
                }
            }
            showRows(quotes);
        });
    }

    /** Puts the quotes in place of the rows and numbers their price levels. */
    @SuppressWarnings("unchecked")
    private void showRows(List<MarketQuote> quotes) {
        int[] levels = new int[quotes.size()];
        int level = 0;
        for (int i = 0; i < quotes.size(); i++) {
            if (i > 0 && quotes.get(i).getPrice() != quotes.get(i - 1).getPrice()) {
                level++;
            }
            levels[i] = level;
        }
        rows().clear();
        for (MarketQuote quote : quotes) {
            rows().addRow(quote);
        }
        priceLevels = levels;
        if (isUpdating() || released) {
            fireTableDataChanged();
        }
    }

    /** Shows the working orders of the book's kind for the instrument that the quote table holds. */
    private void syncOrders() {
        if (quoteTable == null || released || destroyed) {
            return;
        }
        BaseRowTable quoteRows = quoteTable.getTableModel();
        Set<Order> working = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < quoteRows.getRowCount(); i++) {
            OrderRow row = quoteRows.getRow(i);
            Order order = row == null ? null : row.getOrder();
            if (isShown(order)) {
                working.add(order);
            }
        }
        List<Order> added = new ArrayList<>();
        List<Order> kept = new ArrayList<>();
        List<Order> removed = new ArrayList<>();
        synchronized (shownOrders) {
            for (Order order : working) {
                if (shownOrders.put(order, Boolean.TRUE) == null) {
                    added.add(order);
                } else {
                    kept.add(order);
                }
            }
            for (Order order : new ArrayList<>(shownOrders.keySet())) {
                if (!working.contains(order)) {
                    shownOrders.remove(order);
                    removed.add(order);
                }
            }
        }
        added.forEach(depth::addOrder);
        kept.forEach(depth::updateOrder);
        removed.forEach(depth::removeOrder);
    }

    private boolean isShown(Order order) {
        if (Order.isEmpty(order) || !order.isWorking() || order.isCompleted()) {
            return false;
        }
        if (orderKind != null && order.getKind() != orderKind) {
            return false;
        }
        Contract2 contract = order.getContract();
        return contract != null && !Contract2.isEmpty(instrument) && (contract == instrument || contract.sameAs(instrument));
    }

    private MarketQuote quoteAt(int row) {
        Object value = getRowAt(row);
        return value instanceof MarketQuote ? (MarketQuote) value : null;
    }

    private int priceLevel(int row) {
        int[] levels = priceLevels;
        return row >= 0 && row < levels.length ? levels[row] : 0;
    }

    private Level2PriceColorLevelList colorLevels() {
        Layout layout = getLayout();
        if (layout instanceof Level2Layout) {
            Level2PriceColorLevelList levels = ((Level2Layout) layout).getPriceColorLevelList();
            if (levels == null) {
                levels = ((Level2Layout) layout).resolvePriceColorLevels();
            }
            if (levels != null && !levels.isEmpty()) {
                return levels;
            }
        }
        return null;
    }

    private boolean isHighlightedOrder(int row) {
        MarketQuote quote = quoteAt(row);
        return highlighted && quote != null && quote.isOwnOrder() && getLayout() instanceof Level2Layout;
    }

    @Override
    public Color getForegroundColor(int row) {
        if (isHighlightedOrder(row) && ((Level2Layout) getLayout()).getFgPendingOrder() != null) {
            return ((Level2Layout) getLayout()).getFgPendingOrder();
        }
        Level2PriceColorLevelList levels = colorLevels();
        if (levels != null) {
            return levels.getFgColor(priceLevel(row));
        }
        return ColorTransforms.getColor(colorScheme == WintabColorSchemaStyle.IBIS_BLACK
                ? "MosaicUIColors.marketDepth.ibisBlackFgColor" : "MosaicUIColors.marketDepth.defaultFgColor");
    }

    @Override
    public Color getBackgroundColor(int row) {
        if (isHighlightedOrder(row) && ((Level2Layout) getLayout()).getBgPendingOrder() != null) {
            return ((Level2Layout) getLayout()).getBgPendingOrder();
        }
        Level2PriceColorLevelList levels = colorLevels();
        if (levels != null) {
            return levels.getBgColor(priceLevel(row));
        }
        return colorScheme == WintabColorSchemaStyle.IBIS_BLACK ? colorScheme.background()
                : ColorTransforms.getColor("MosaicUIColors.marketDepth.initBgColor");
    }

    /** Prices and sizes are right aligned. */
    @Override
    public int getAlignment() {
        return SwingConstants.RIGHT;
    }

    @Override
    public boolean isContractColumn(int column) {
        IColumn<?, ?> col = getColumnAt(column);
        return col != null && col.getColumnId() == NAME_COLUMN_ID;
    }

    /** The instrument of the book: the side book's, else the window's, else the model's own. */
    @Override
    public Contract2 getContract() {
        Contract2 contract = book != null ? book.getInstrument() : null;
        if (Contract2.isEmpty(contract) && window != null) {
            contract = window.getInstrument();
        }
        return Contract2.isEmpty(contract) ? instrument : contract;
    }

    /** Passes the access changes of the deep books on to the depth access listener. */
    private final class DepthAccess implements feature.mdbuttons.AccessListener<BaseRecord> {
        @Override
        public void onAccessLevelChanged(BaseRecord record, IAccessLevelListener.Action action) {
            if (depthAccessListener != null) {
                depthAccessListener.onAccessLevelChanged(record, action);
            }
        }

        @Override
        public boolean keepAliveAllowed() {
            return false;
        }
    }
}
