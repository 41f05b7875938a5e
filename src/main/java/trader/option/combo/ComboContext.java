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
public class ComboContext {
    private static final Logger LOG = LogManager.getLogger(ComboContext.class);

    /** Shared start-up state; null while the combo views run their normal path. */
    private static volatile String[] s_flags;

    private final OptionComboLayout m_layout;
    private final List<ComboLeg> m_legs = new CopyOnWriteArrayList<>();
    private final List<ComboLeg> m_extraLegs = new CopyOnWriteArrayList<>();
    @SuppressWarnings("rawtypes")
    private final List m_rows = new ArrayList();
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
        m_layout = layout;
    }

    // ---- shared state

    public static String[] getFlags() { return s_flags; }
    public static void setFlags(String[] flags) { s_flags = flags; }
    public static String[] probe() { return s_flags; }
    public static String[] guard() { return s_flags; }
    public static Logger logger() { return LOG; }
    public static Logger getLogger() { return LOG; }

    // ---- legs

    public List<ComboLeg> getLegs() { return Collections.unmodifiableList(m_legs); }
    public static List<ComboLeg> legs(ComboContext c) { return c.m_legs; }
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

    public void removeLeg(ComboLeg leg) {
        if (m_legs.remove(leg) || m_extraLegs.remove(leg)) {
            m_selected.remove(leg);
            m_openClose.remove(leg);
            m_dirty.set(true);
            refresh();
        }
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

    @SuppressWarnings("rawtypes")
    public List rows() { return m_rows; }
    @SuppressWarnings("rawtypes")
    public static List getRows(ComboContext c) { return c.m_rows; }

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
        return new OptionLegTable(this, true);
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

    /** The combo's delta: each leg's delta times its ratio, negative for sold legs; a stock leg counts 1 a share. */
    public double getDelta() {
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
        return delta;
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

    /** Takes the quote order of the combo: its limit price becomes the pending amount. */
    public void updateQuote(jclient.Order quote) {
        m_quoteOrder = quote;
        if (quote != null) {
            m_pendingAmount = quote.getLimitPrice();
        }
        fireChanged();
    }

    public jclient.Order getQuoteOrder() { return m_quoteOrder; }
}
