package trader.option.combo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrorio.ComboDefinition;
import jclient.Contract2;
import trader.common.data.DataCallback;

/**
 * The state behind an option combo table: the legs of the combo, the rows the table shows for
 * them (header, legs, templates, totals), the combo contract being quoted, the amounts of a
 * pending order and the flags that decide how the table looks. Row sources rebuild the rows from
 * this state; {@link #commit} tells the table that the rows changed.
 */
public class ComboContext extends jtable.basic.CellContext<ComboLeg> {
    private static final Logger LOG = LogManager.getLogger(ComboContext.class);

    /** Shared start-up state; null while the combo views run their normal path. */
    private static volatile String[] s_flags;

    private final OptionComboLayout m_layout;
    private final List<ComboLeg> m_legs = new CopyOnWriteArrayList<>();
    private final List<ComboLeg> m_extraLegs = new CopyOnWriteArrayList<>();
    private final Map<Integer, ComboLeg> m_templateLegs = new LinkedHashMap<>();
    private final Map<Integer, ComboLeg> m_tempRows = new LinkedHashMap<>();
    private final Set<Object> m_attached = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<ComboLeg> m_selected = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<Integer> m_excluded = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Map<ComboLeg, String> m_openClose = new HashMap<>();
    private final List<Runnable> m_commitListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean m_dirty = new AtomicBoolean();
    private ComboRowSource m_rowSource;
    private ComboHeaderColumn m_header;
    private NetTotalColumn m_totalRow;
    private ComboLeg m_pendingLeg;
    private ComboDefinition m_pendingCombo;
    private DataCallback m_quoteListener;
    private Contract2 m_contract = Contract2.NONE;
    private Contract2 m_quote = Contract2.NONE;
    private Contract2 m_netContract = Contract2.NONE;
    private String m_name = "";
    private String m_title = "";
    private double m_pendingAmount;
    private double m_fullAmount;
    private int m_legSlots = 4;
    private boolean m_fullMode;
    private boolean m_active = true;
    private boolean m_compact;
    private boolean m_wide;
    private boolean m_selectable = true;
    private boolean m_editable = true;
    private boolean m_enabled = true;
    private boolean m_initialized;
    private boolean m_autoRefresh = true;
    private boolean m_validationEnabled = true;
    private boolean m_fixedGreeksWidth;
    private boolean m_showNetValue = true;
    private boolean m_pending;

    public ComboContext(OptionComboLayout layout) {
        this(layout, new jtable.basic.RowCollectionImpl<>());
    }

    private ComboContext(OptionComboLayout layout, jtable.basic.RowCollectionImpl<ComboLeg> rows) {
        super(layout, rows);
        m_rows = rows;
        m_layout = layout;
    }

    // ---- shared state

    public static void setFlags(String[] flags) { s_flags = flags; }
    public static String[] probe() { return s_flags; }
    public static String[] guard() { return s_flags; }
    public static Logger logger() { return LOG; }
    public static Logger getLogger() { return LOG; }

    // ---- legs

    public List<ComboLeg> getLegs() { return Collections.unmodifiableList(m_legs); }
    public static List<ComboLeg> legs(ComboContext c) { return c.m_legs; }

    /** The legs bought, in leg order. */
    public List<ComboLeg> getBuyLegs() {
        List<ComboLeg> result = new ArrayList<>();
        for (ComboLeg leg : m_legs) {
            if (leg.getSide() != null && jfix.FixCharUtil.isBuy(leg.getSide())) {
                result.add(leg);
            }
        }
        return result;
    }

    /** The legs sold, in leg order. */
    public List<ComboLeg> getSellLegs() {
        List<ComboLeg> result = new ArrayList<>();
        for (ComboLeg leg : m_legs) {
            if (leg.getSide() != null && jfix.FixCharUtil.isSell(leg.getSide())) {
                result.add(leg);
            }
        }
        return result;
    }

    /** Whether one of the legs is the contract. */
    public boolean containsLeg(Contract2 contract, List<ComboLeg> legs) {
        if (contract == null || legs == null) {
            return false;
        }
        for (ComboLeg leg : legs) {
            if (Contract2.isSame(leg.getContract(), contract)) {
                return true;
            }
        }
        return false;
    }

    /** The side of the combo: that of its first leg; NONE without legs. */
    public jfix.FixCharUtil getComboSide() {
        if (m_legs.isEmpty() || m_legs.get(0).getSide() == null) {
            return jfix.FixCharUtil.NONE;
        }
        return jfix.FixCharUtil.fromCode(m_legs.get(0).getSide().code());
    }
    public static List<ComboLeg> extraLegs(ComboContext c) { return c.m_extraLegs; }
    public static Map<Integer, ComboLeg> templateLegs(ComboContext c) { return c.m_templateLegs; }
    public static Map<Integer, ComboLeg> tempRows(ComboContext c) { return c.m_tempRows; }

    /** The number of leg slots the full combo table shows. */
    public int legCount() { return Math.max(m_legSlots, m_legs.size()); }
    public void setLegCount(int slots) { m_legSlots = slots; }

    public boolean isEmpty() { return m_legs.isEmpty(); }
    public boolean hasLegs() { return !m_legs.isEmpty(); }
    public boolean isSingleLeg() { return m_legs.size() == 1; }
    public ComboLeg onlyOneLeg() { return m_legs.size() == 1 ? m_legs.get(0) : null; }
    public boolean isFull() { return m_legs.size() >= m_legSlots; }
    public boolean canClear() { return !m_legs.isEmpty() || !m_extraLegs.isEmpty(); }
    public boolean canRemove() { return !m_selected.isEmpty(); }

    /** A new leg row for a contract, at the given index. */
    public static ComboLeg createRow(ComboContext c, Contract2 contract, int ratio, int index) {
        ComboLeg leg = new ComboLeg(contract, ratio, c);
        leg.setIndex(index);
        return leg;
    }

    /** Adds a leg to the combo unless it is full; false if it was not added. */
    public boolean addLeg(ComboLeg leg) {
        if (isFull()) {
            return false;
        }
        m_legs.add(leg);
        m_dirty.set(true);
        refresh();
        return true;
    }

    /** Removes the leg; returns the index it had among the legs, -1 when it was none. */
    public int removeLeg(ComboLeg leg) {
        int index = m_legs.indexOf(leg);
        if (m_legs.remove(leg) || m_extraLegs.remove(leg)) {
            m_selected.remove(leg);
            m_openClose.remove(leg);
            m_dirty.set(true);
            refresh();
        }
        return index;
    }

    /** Takes an edited template row into the combo; false if the row names no contract. */
    public boolean applyLeg(ComboLeg leg) {
        if (leg == null || Contract2.isUnset(leg.getContract())) {
            return false;
        }
        if (!m_legs.contains(leg)) {
            m_legs.add(leg);
        }
        m_dirty.set(true);
        return true;
    }

    /** Rebuilds the rows after legs changed. */
    public void refreshLegs() { refresh(); }

    public static ComboLeg findLeg(ComboContext c, LegPredicate test) {
        for (ComboLeg leg : c.m_legs) {
            if (test.matches(leg)) {
                return leg;
            }
        }
        return null;
    }

    /** Drops all legs and the combo contract. */
    public void clear() {
        m_legs.clear();
        m_extraLegs.clear();
        m_selected.clear();
        m_openClose.clear();
        m_contract = Contract2.NONE;
        m_netContract = Contract2.NONE;
        m_dirty.set(true);
        refresh();
    }

    public static void resetCombo(ComboContext c) { c.clear(); }
    /** Removes every leg, as the reset action does. */
    public void clearAll() { clear(); }

    public boolean isSelected(ComboLeg leg) { return m_selected.contains(leg); }

    public void setSelected(ComboLeg leg, boolean selected) {
        if (selected) {
            m_selected.add(leg);
        } else {
            m_selected.remove(leg);
        }
    }

    /** Whether a contract is kept out of the combo, e.g. one the user removed. */
    public boolean isExcluded(Contract2 contract) { return contract != null && m_excluded.contains(contract.getConid()); }
    public boolean isExcluded(ComboLeg leg) { return leg != null && isExcluded(leg.getContract()); }

    public void setExcluded(Contract2 contract, boolean excluded) {
        if (excluded) {
            m_excluded.add(contract.getConid());
        } else {
            m_excluded.remove(contract.getConid());
        }
    }

    public String getOpenCloseValue(ComboLeg leg) { return m_openClose.getOrDefault(leg, ""); }
    public void setOpenCloseValue(ComboLeg leg, String value) { m_openClose.put(leg, value); }

    public static boolean sameContract(Contract2 a, Contract2 b) { return Contract2.isSame(a, b); }

    /** Whether the rows must be built again because the quoted contract changed. */
    public static boolean shouldRebuild(Contract2 old, Contract2 current) { return !sameContract(old, current); }

    public static void rebuild(ComboContext c) { c.refresh(); }

    public static boolean showSelectAll(ComboContext c) { return c.m_selectable && c.m_legs.size() > 1; }
    public static boolean canSelectAll(ComboContext c) { return c.m_selectable && !c.m_legs.isEmpty(); }

    // ---- rows

    private final jtable.basic.RowCollectionImpl<ComboLeg> m_rows;

    /** The rows the table shows: header, legs, templates and totals. */
    @Override
    public jtable.basic.RowCollectionImpl<ComboLeg> rows() { return m_rows; }
    public static List<ComboLeg> getRows(ComboContext c) { return c.m_rows; }

    void setRowSource(ComboRowSource source) { m_rowSource = source; }

    /** Makes a row part of the table, so it is told about quotes and released with the rows. */
    public static void attachRow(ComboContext c, Object row) {
        if (row != null) {
            c.m_attached.add(row);
        }
    }

    public static void detachRow(ComboContext c, Object row) { c.m_attached.remove(row); }

    /** Lets go of every row attached to the table. */
    public void releaseRows() { m_attached.clear(); }

    public static ComboHeaderColumn header(ComboContext c) { return c.m_header; }
    public static void setHeader(ComboContext c, ComboHeaderColumn header) { c.m_header = header; }
    public static NetTotalColumn totalRow(ComboContext c) { return c.m_totalRow; }

    private UnderlyingColumn2 m_footer;

    /** The row of the legs' underlying that closes the table; null while no leg names an underlying. */
    public static UnderlyingColumn2 footer(ComboContext c) {
        Contract2 underlying = Contract2.EMPTY;
        for (ComboLeg leg : c.m_legs) {
            Contract2 contract = leg.getContract();
            if (!Contract2.isEmpty(contract)) {
                underlying = contract.getSecType() != null && contract.getSecType().isStock() ? contract : contract.getUnderlying();
                break;
            }
        }
        if (c.m_footer != null && !Contract2.isSame(c.m_footer.getContract(), underlying)) {
            // The old row stops listening to the contract it showed.
            c.m_footer.getContract().removeListener(c.m_footer);
            c.m_footer = null;
        }
        if (c.m_footer == null && !Contract2.isEmpty(underlying)) {
            c.m_footer = new UnderlyingColumn2(c, underlying, 0, c);
        }
        return c.m_footer;
    }

    public static NetTotalColumn setNetTotalRow(ComboContext c, NetTotalColumn row) {
        c.m_totalRow = row;
        return row;
    }

    /** Puts in the net value row, which is also the total row of the full combo. */
    public static NetValueColumn addRow(ComboContext c, NetValueColumn row) {
        c.m_totalRow = row;
        return row;
    }

    public static AtomicBoolean dirtyFlag(ComboContext c) { return c.m_dirty; }

    /** Tells the table the rows were rebuilt; {@code full} says the full combo is shown. */
    public static void commit(ComboContext c, boolean full) {
        c.m_fullMode = full;
        for (Runnable r : c.m_commitListeners) {
            r.run();
        }
    }

    public boolean isFullMode() { return m_fullMode; }
    public void addCommitListener(Runnable l) { m_commitListeners.add(l); }
    public void removeCommitListener(Runnable l) { m_commitListeners.remove(l); }

    /** Rebuilds the rows from the legs through the current row source. */
    public void refresh() {
        if (m_rowSource != null) {
            m_rowSource.refresh();
        } else {
            commit(this, m_fullMode);
        }
    }

    /** True where one of the leg rows shows the contract. */
    @SuppressWarnings("rawtypes")
    public boolean isInRows(Contract2 contract, List rows) {
        for (Object row : rows) {
            if (row instanceof ComboLeg && Contract2.isSame(((ComboLeg) row).getContract(), contract)) {
                return true;
            }
        }
        return false;
    }

    /** Rebuilds the rows after an action on the panel changed the legs or flags. */
    public void handleAction() { m_dirty.set(true); refresh(); }

    /** The combo the panel shows for the current legs. */
    public Contract2 getState() { return m_contract; }

    public OptionComboLayout getLayout() { return m_layout; }
    public static OptionComboLayout layoutOf(ComboContext c) { return c.m_layout; }
    /** Metrics the rows are sized by: the layout's, or the global font's before any update. */
    public static java.awt.FontMetrics getRowMetrics(ComboContext c) {
        java.awt.FontMetrics fm = c.m_layout.getFontMetrics();
        return fm != null ? fm : new javax.swing.JLabel().getFontMetrics(feature.font.FontType.GLOBAL.font());
    }

    // ---- combo contract and quotes

    public Contract2 getComboContract() { return m_contract; }
    public Contract2 getContract() { return m_contract; }
    /** The combo contract the rows describe (titles are built from it). */
    public Contract2 getInstrument() { return m_contract; }
    public Contract2 getCombo() { return m_contract; }
    public static Contract2 contract(ComboContext c) { return c.m_contract; }
    public static void setContract(ComboContext c, Contract2 contract) { c.m_contract = contract == null ? Contract2.NONE : contract; }
    public static Contract2 getNetContract(ComboContext c) { return c.m_netContract; }
    public static void setNetContract(ComboContext c, Contract2 contract) { c.m_netContract = contract == null ? Contract2.NONE : contract; }

    /** The combo of the legs, as sent with an order. */
    public static ComboDefinition combo(ComboContext c) {
        List<jalrorio.ComboLeg> data = new ArrayList<>();
        for (ComboLeg leg : c.m_legs) {
            data.add(leg.buildLegData());
        }
        return new ComboDefinition(data);
    }

    public static ComboDefinition getCombo(ComboContext c) { return combo(c); }

    /** The contract being quoted and the listener its quotes go to. */
    public static void setQuote(ComboContext c, Contract2 quote) { c.m_quote = quote == null ? Contract2.NONE : quote; }
    public static Contract2 getQuote(ComboContext c) { return c.m_quote; }
    public static void setListener(ComboContext c, DataCallback l) { c.m_quoteListener = l; }
    public static void attachListener(ComboContext c, DataCallback l) { c.m_quoteListener = l; }
    public static DataCallback quoteSink(ComboContext c) { return c.m_quoteListener; }

    // ---- pending order

    public static ComboLeg getPendingLeg(ComboContext c) { return c.m_pendingLeg; }
    public static void setPendingLeg(ComboContext c, ComboLeg leg) { c.m_pendingLeg = leg; }
    public static ComboDefinition pendingCombo(ComboContext c) { return c.m_pendingCombo; }
    public static void setPendingCombo(ComboContext c, ComboDefinition combo) { c.m_pendingCombo = combo; }
    public static double pendingAmount(ComboContext c) { return c.m_pendingAmount; }
    public static void setPendingAmount(ComboContext c, double amount) { c.m_pendingAmount = amount; }
    public static double fullAmount(ComboContext c) { return c.m_fullAmount; }
    public static void setFullAmount(ComboContext c, double amount) { c.m_fullAmount = amount; }
    public boolean isPending() { return m_pending; }
    public void setPending(boolean pending) { m_pending = pending; }

    // ---- look and state

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public static String getTitle(ComboContext c) { return c.m_title; }
    public static void setTitle(ComboContext c, String title) { c.m_title = title; }

    /**
     * The title a rolled or shown combo position is named by: a combo of at most three legs by its
     * symbol and legs, a larger combo by its long description, any other contract by its
     * description.
     */
    public static String buildTitle(Contract2 refContract) {
        if (refContract.isCombo()) {
            ComboDefinition combo = refContract.getComboInfo();
            return combo.getLegCount() <= 3
                    ? refContract.getSymbolName() + " " + combo.getLegsText()
                    : refContract.getLongDescription();
        }
        return refContract.getDescription();
    }

    private feature.spreadscanner.SpreadScanItem m_scanItem;
    private feature.derivatives.DerivativeCache m_derivativeCache;
    private final ComboDerivativeRequester m_derivativeRequester = new ComboDerivativeRequester();

    /** The scanned spread the combo was built from; null when it was not. */
    public static feature.spreadscanner.SpreadScanItem getScanItem(ComboContext c) { return c.m_scanItem; }
    public static void setScanItem(ComboContext c, feature.spreadscanner.SpreadScanItem item) { c.m_scanItem = item; }

    /** The derivatives of the combo's underlying; null until they are loaded. */
    public static feature.derivatives.DerivativeCache getDerivativeCache(ComboContext c) { return c.m_derivativeCache; }
    public static void setDerivativeCache(ComboContext c, feature.derivatives.DerivativeCache cache) { c.m_derivativeCache = cache; }

    /** Offers the loaded derivatives to the leg columns. */
    static ComboDerivativeRequester getDerivativeRequester(ComboContext c) { return c.m_derivativeRequester; }

    private ComboQuoteSubscription m_quoteSubscription;
    private ItemList m_pendingSource;

    /**
     * Subscribes the top of book of the contract the combo is quoted on, in place of the one
     * subscribed before; its data goes to the target. The returned callback is the quote sink to
     * attach to the context.
     */
    public static DataCallback subscribe(ComboContext c, Contract2 contract, trader.common.data.DataSource target) {
        ComboQuoteSubscription previous = c.m_quoteSubscription;
        if (previous != null) {
            previous.cancel();
        }
        ComboQuoteSubscription subscription = new ComboQuoteSubscription(contract, target);
        c.m_quoteSubscription = subscription;
        return subscription;
    }

    /** Makes the resolve the context waits for; the answer of an earlier one is dropped. */
    static DataCallback subscribeSource(ComboContext c, ItemList source) {
        c.m_pendingSource = source;
        return source;
    }

    static ItemList pendingSource(ComboContext c) { return c.m_pendingSource; }

    static void clearPendingSource(ComboContext c, ItemList source) {
        if (c.m_pendingSource == source) {
            c.m_pendingSource = null;
        }
    }

    private SupportRow m_summaryRow;

    /** The session the combo belongs to. */
    public static jclient.ClientContext session() { return app(); }

    /**
     * The text row shown while an order is pending, titled with the combo's title; one row per
     * context, so adding and attaching it name the same row.
     */
    public static SupportRow summaryRow(ComboContext c) {
        if (c.m_summaryRow == null) {
            c.m_summaryRow = new SupportRow(c);
        }
        c.m_summaryRow.onTitleChanged(c.m_title);
        return c.m_summaryRow;
    }

    /**
     * Loads a contract into the combo in place of its legs: a combo brings each of its legs on its
     * side and ratio, any other contract becomes the only leg. The tasks run afterwards, in order.
     */
    public void load(Contract2 contract, Runnable... then) {
        if (!Contract2.isEmpty(contract)) {
            clear();
            if (contract.isCombo()) {
                for (jalrorio.ComboLeg leg : contract.getLegs()) {
                    addLeg(leg.getContract(), jfix.FixCharUtil.toSide(leg.getSideCode()), leg.getRatio(), true);
                }
            } else {
                addLeg(contract, jfix.FixCharUtil.BUY, 1, true);
            }
            m_contract = contract;
            fireChanged();
        }
        if (then != null) {
            for (Runnable task : then) {
                task.run();
            }
        }
    }

    public boolean isActive() { return m_active; }
    public void setActive(boolean active) { m_active = active; }
    public boolean isComboActive() { return m_active && !m_legs.isEmpty(); }
    public boolean isCompact() { return m_compact; }
    public void setCompact(boolean compact) { m_compact = compact; }
    public boolean isWide() { return m_wide; }
    public void setWide(boolean wide) { m_wide = wide; }
    public boolean isSelectable() { return m_selectable; }
    public void setSelectable(boolean selectable) { m_selectable = selectable; }
    public boolean isEditable() { return m_editable; }
    public void setEditable(boolean editable) { m_editable = editable; }
    public boolean isEnabled() { return m_enabled; }
    public void setEnabled(boolean enabled) { m_enabled = enabled; }
    /**
     * Starts the combo from the seed contract: a leg of ratio 1 for it unless the combo already has
     * one, then marks the combo initialized and runs the tasks, in order.
     */
    public void initialize(Contract2 seed, Runnable[] whenDone) {
        if (seed != null && !Contract2.isUnset(seed) && !containsLeg(seed, m_legs)) {
            addLeg(createRow(this, seed, 1, m_legs.size()));
        }
        setInitialized(true);
        if (whenDone != null) {
            for (Runnable task : whenDone) {
                if (task != null) {
                    task.run();
                }
            }
        }
    }

    public boolean isInitialized() { return m_initialized; }
    public void setInitialized(boolean initialized) { m_initialized = initialized; }
    public boolean isAutoRefresh() { return m_autoRefresh; }
    public void setAutoRefresh(boolean autoRefresh) { m_autoRefresh = autoRefresh; }
    public boolean isValidationEnabled() { return m_validationEnabled; }
    public void setValidationEnabled(boolean enabled) { m_validationEnabled = enabled; }
    public boolean isFixedGreeksWidth() { return m_fixedGreeksWidth; }
    public void setFixedGreeksWidth(boolean fixed) { m_fixedGreeksWidth = fixed; }
    public boolean showsNetValue() { return m_showNetValue; }
    public void setShowNetValue(boolean show) { m_showNetValue = show; }

    /** Prices are shown once two or more legs make a combo. */
    public boolean needsPricing() { return m_legs.size() > 1 && m_active; }

    /** Lets go of rows, listeners and legs when the panel closes. */
    public void destroy() {
        if (m_quoteSubscription != null) {
            m_quoteSubscription.cancel();
            m_quoteSubscription = null;
        }
        if (m_footer != null) {
            m_footer.getContract().removeListener(m_footer);
            m_footer = null;
        }
        releaseRows();
        m_rows.clear();
        m_commitListeners.clear();
        m_quoteListener = null;
        m_legs.clear();
        m_extraLegs.clear();
        m_rowSource = null;
    }

    // ---- what the option trader's combo panel asks

    private final List<veldaren.wintab.WintabEventListener> m_listeners = new CopyOnWriteArrayList<>();
    private final List<OptionComboTableModel.ActionSource> m_sources = new CopyOnWriteArrayList<>();
    private final Map<Contract2, Double> m_legDeltas = new java.util.concurrent.ConcurrentHashMap<>();
    private feature.performance.PortfolioBridge m_comboInfo;
    private Object m_optionSeries;
    private jsecdef.OrderBatch m_filterBatch;
    private boolean m_filterEnabled;
    private jclient.Order m_quoteOrder;

    /** The table of the combo's legs, taking contracts dropped on it. */
    public OptionLegTable createLegTable() {
        m_legTable = new OptionLegTable(this, true);
        return m_legTable;
    }

    /** The combo's legs as a portfolio, for the performance views; made on first use. */
    public synchronized feature.performance.PortfolioBridge getComboInfo() {
        if (m_comboInfo == null) {
            m_comboInfo = new feature.performance.PortfolioBridge();
        }
        return m_comboInfo;
    }

    /** The option series the legs are picked from. */
    public void setOptionSeries(Object series) { m_optionSeries = series; }
    public Object getOptionSeries() { return m_optionSeries; }

    /** Told of each change of the legs. */
    public void addListener(veldaren.wintab.WintabEventListener l) { if (l != null) m_listeners.add(l); }
    public void removeListener(veldaren.wintab.WintabEventListener l) { m_listeners.remove(l); }

    /** Tells the listeners and action sources that the combo changed. */
    public void fireChanged() {
        for (veldaren.wintab.WintabEventListener l : m_listeners) {
            l.onEvent(veldaren.wintab.WintabEvent.EC_CHANGED);
        }
        for (OptionComboTableModel.ActionSource s : m_sources) {
            s.onComboChanged(this);
        }
    }

    public void addSource(OptionComboTableModel.ActionSource src) { if (src != null) m_sources.add(src); }
    public void removeSource(OptionComboTableModel.ActionSource src) { m_sources.remove(src); }

    /** Whether an order for the combo is pending. */
    public boolean hasOrders() { return m_pending || m_pendingCombo != null || m_quoteOrder != null; }

    /** Sets the delta of one leg's contract, as the greeks come in. */
    public void setLegDelta(Contract2 contract, double delta) {
        if (contract != null) {
            m_legDeltas.put(contract, delta);
            fireChanged();
        }
    }

    /** The combo's delta in shares, rounded: each leg's delta times its ratio, negative for sold legs; a stock leg counts 1 a share. */
    public int getDelta() {
        double delta = 0;
        for (ComboLeg leg : m_legs) {
            Contract2 c = leg.getContract();
            if (Contract2.isEmpty(c)) {
                continue;
            }
            double legDelta = c.getSecType() != null && c.getSecType().isStock() ? 1.0 : m_legDeltas.getOrDefault(c, 0.0);
            double sign = leg.getSide() == jfix.FixCharUtil.SELL ? -1 : 1;
            delta += sign * leg.getRatio() * legDelta;
        }
        return (int) Math.round(delta);
    }

    /** The last price of the legs' underlying; NaN without legs. */
    public double getStockPrice() {
        for (ComboLeg leg : m_legs) {
            Contract2 c = leg.getContract();
            if (Contract2.isEmpty(c)) {
                continue;
            }
            Contract2 underlying = c.getSecType() != null && c.getSecType().isStock() ? c : c.getUnderlying();
            if (!Contract2.isEmpty(underlying)) {
                return underlying.getLastPrice();
            }
        }
        return Double.NaN;
    }

    /** Applies a what-if batch to the legs' figures; disabled, the batch is dropped. */
    public void applyFilter(jsecdef.OrderBatch batch, boolean enabled) {
        m_filterBatch = enabled ? batch : null;
        m_filterEnabled = enabled && batch != null;
        m_dirty.set(true);
        refresh();
    }

    public jsecdef.OrderBatch getFilterBatch() { return m_filterEnabled ? m_filterBatch : null; }

    /**
     * Adds a leg for the contract on the side with the ratio; false when it was not added (the
     * combo is full or, unless replacing, already holds the contract).
     */
    public boolean addLeg(Contract2 contract, jfix.FixCharUtil side, int ratio, boolean replace) {
        if (Contract2.isEmpty(contract)) {
            return false;
        }
        for (ComboLeg leg : m_legs) {
            if (Contract2.isSame(leg.getContract(), contract)) {
                if (!replace) {
                    return false;
                }
                removeLeg(leg);
                break;
            }
        }
        ComboLeg leg = createRow(this, contract, ratio, m_legs.size());
        if (side != null) {
            leg.updateSide(side);
        }
        boolean added = addLeg(leg);
        if (added) {
            fireChanged();
        }
        return added;
    }

    /** The side the contract takes in the combo; FixCharUtil.aC when it is not a leg. */
    public jfix.FixCharUtil c(Contract2 contract) {
        for (ComboLeg leg : m_legs) {
            if (Contract2.isSame(leg.getContract(), contract)) {
                return leg.getSide();
            }
        }
        return jfix.FixCharUtil.aC;
    }

    /**
     * Takes the legs of a scanned spread in place of the current ones: each leg of the spread's
     * combo on its side and ratio, or the contract itself when it is no combo.
     */
    public void applySpread(feature.spreadscanner.ScannedSpread spread) {
        if (spread == null || Contract2.isEmpty(spread.getContract())) {
            return;
        }
        Contract2 combo = spread.getContract();
        clear();
        m_contract = combo;
        if (!combo.isCombo()) {
            addLeg(combo, jfix.FixCharUtil.BUY, 1, true);
            return;
        }
        for (jalrorio.ComboLeg leg : combo.getLegs()) {
            addLeg(leg.getContract(), jfix.FixCharUtil.toSide(leg.getSideCode()), leg.getRatio(), true);
        }
    }

    /** Takes the quote order of the combo: its limit price becomes the pending amount. */
    public void updateQuote(jclient.Order quote) {
        m_quoteOrder = quote;
        if (quote != null) {
            m_pendingAmount = quote.getLimitPrice();
        }
        fireChanged();
    }

    public jclient.Order getQuoteOrder() { return m_quoteOrder; }

    // ---- what the leg table asks

    private final javax.swing.table.DefaultTableCellRenderer m_renderer = new javax.swing.table.DefaultTableCellRenderer();

    /** The columns of the leg table. */
    public jtable.basic.ColumnLayout2 columns() { return getColumnLayout(); }

    /** The layout of the leg table's columns. */
    public static OptionComboLayout legsOf(ComboContext c) { return c.m_layout; }

    /** The session the leg table follows (its fonts among others). */
    public static jclient.ClientContext app() { return jclient.ClientContext.getInstance(); }

    /** The renderer the leg cells take their font and colours from. */
    public static javax.swing.table.DefaultTableCellRenderer rendererOf(ComboContext c) { return c.m_renderer; }

    /** The font of the font type, as the leg cells use it. */
    public java.awt.Font fontFor(feature.font.FontType type) {
        return type != null ? type.font() : m_renderer.getFont();
    }

    /** The font of the column's cells: the leg renderer's, else the option trader's. */
    public java.awt.Font getColumnFont(int columnId) {
        java.awt.Font f = m_renderer.getFont();
        return f != null ? f : feature.font.FontType.OPTION_TRADER.font();
    }

    /** Whether the contract's prices are hidden: its live market data is restricted (not while flags are set). */
    public boolean isPriceHidden(Contract2 contract, int[] flags) {
        return flags == null && !Contract2.isEmpty(contract) && contract.getInstrumentState().isMarketDataRestricted();
    }

    /**
     * Places an order for the combo: made through the session's order service at the pending
     * amount, where one is set, and transmitted.
     */
    public void submit() {
        Contract2 combo = m_contract;
        if (Contract2.isEmpty(combo)) {
            LOG.info("no combo to submit");
            return;
        }
        jclient.OrderCreator creator = new jclient.OrderCreator(trader.order.OrderKind.columnOrder);
        creator.setConfirm(true);
        trader.order.OrderRouter router = jclient.ClientContext.getInstance().getOrderService();
        router.createOrder(combo, creator, (order, notice) -> {
            if (order == null) {
                LOG.info("combo order not created: {}", notice);
                return;
            }
            if (m_pendingAmount != 0 && !Double.isNaN(m_pendingAmount)) {
                order.setPrice(m_pendingAmount);
            }
            router.submit(order, null);
            m_quoteOrder = order;
            fireChanged();
        });
    }

    /** Whether the contract is a leg of the combo. */
    public boolean isRelevant(Contract2 contract) {
        for (ComboLeg leg : m_legs) {
            if (Contract2.isSame(leg.getContract(), contract)) {
                return true;
            }
        }
        return false;
    }

    /** Whether another leg shares the contract's symbol and expiry, so the legs pick their options together. */
    public boolean isGroupedLeg(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return false;
        }
        int same = 0;
        for (ComboLeg leg : m_legs) {
            Contract2 c = leg.getContract();
            if (!Contract2.isEmpty(c) && java.util.Objects.equals(c.getSymbol(), contract.getSymbol())
                    && java.util.Objects.equals(c.getExpiry(), contract.getExpiry())) {
                same++;
            }
        }
        return same > 1;
    }

    /** The rows the table shows now. */
    @SuppressWarnings("rawtypes")
    public List getCurrentRows() {
        return m_rows;
    }

    /** The mode the legs are shown in: full rows or legs only. */
    public boolean getMode() {
        return m_fullMode;
    }

    /** Whether the contract shows among the rows in the mode: in full mode every row, else the legs. */
    public boolean isVisibleFor(Contract2 contract, boolean fullMode) {
        return fullMode ? isInRows(contract, m_rows) : isRelevant(contract);
    }

    private OptionLegTable m_legTable;

    /** The leg table the context's cells are drawn in; null until it is made. */
    @Override
    public javax.swing.JTable getTable() {
        return m_legTable != null ? m_legTable : super.getTable();
    }

    /** The panel the context's leg table is shown in; null while the table is not in one. */
    public OptionComboPanel getPanel() {
        return m_legTable == null ? null
                : (OptionComboPanel) javax.swing.SwingUtilities.getAncestorOfClass(OptionComboPanel.class, m_legTable);
    }

    /** The column shown at the view index, for the row (-1 for any row). */
    @SuppressWarnings("rawtypes")
    public jtable.basic.IColumn getColumn(int column, int row) {
        return getColumnAt(column, row);
    }

    private jfix.ColumnFilter m_filter = jfix.ColumnFilter.OPT;

    /** The security type the strike choices are listed for. */
    public jfix.ColumnFilter getFilter() { return m_filter; }
    public void setFilter(jfix.ColumnFilter filter) { m_filter = filter; }

    /** Whether the contract is of the filter's type; any contract passes a null filter. */
    public boolean isAllowed(Contract2 contract, jfix.ColumnFilter filter) {
        return filter == null || (!Contract2.isEmpty(contract) && contract.getSecType() == filter);
    }

    /** Whether the combo can be ordered as it stands: it has legs, and each leg has its contract. */
    public boolean isAllowed() {
        if (m_legs.isEmpty()) {
            return false;
        }
        for (ComboLeg leg : m_legs) {
            if (Contract2.isEmpty(leg.getContract())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the contract's strike choices leave out strikes the combo already uses: an option. */
    public boolean isEligible(Contract2 contract) {
        return !Contract2.isEmpty(contract) && contract.isOption();
    }

    /** The market the combo's strikes are picked in: the context, whose chain is its legs. */
    public ComboContext getMarket() { return this; }

    /** The chain of the combo: its legs. */
    public ComboContext getOptionChain() { return this; }

    /** The legs' contracts, as the combo lists them. */
    public List<jalrorio.ComboContract> getContracts() {
        List<jalrorio.ComboContract> list = new ArrayList<>();
        for (ComboLeg leg : m_legs) {
            list.add(leg::getContract);
        }
        return list;
    }

    /** The type of the net contract's price; null while there is no net contract. */
    public jalrorio.NetPriceType getNetPriceType() {
        return Contract2.isEmpty(m_netContract) ? null : jalrorio.NetPriceTypes.of(m_netContract);
    }

    /** The net contract's price as its price rules show it. */
    public String getNetPriceText() {
        Contract2 net = m_netContract;
        double price = jalrorio.NetPriceTypes.of(net) == jalrorio.NetPriceType.LAST ? net.getLastPrice()
                : net.getPriceSource().getPrice(jclient.Record.PriceUsage.PRICE_ORDER);
        return optionmodel.PriceDisplay.DEFAULT.format(net, net.getPriceRule().round(price), Integer.MAX_VALUE);
    }

    private int m_targetDelta;
    private double m_stockPriceOverride = Double.NaN;

    /** The delta the user asks the combo to have. */
    public void setTargetDelta(int delta) { m_targetDelta = delta; fireChanged(); }
    public int getTargetDelta() { return m_targetDelta; }

    /** The stock price the user typed in place of the market's; NaN for the market's. */
    public void setStockPriceOverride(double price) { m_stockPriceOverride = price; fireChanged(); }
    public double getStockPriceOverride() { return m_stockPriceOverride; }

    /** The net price the user typed for the combo's order. */
    public void setPendingAmount(double amount) { m_pendingAmount = amount; fireChanged(); }
}
