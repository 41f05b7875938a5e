package jalrotor.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.combo.position.ComboPositionAggregation;
import feature.font.FontType;
import feature.optionexercise.instruction.OptionExerciseInstruction;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.RestrictionInfo;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

import trader.common.data.DataCallback;

/**
 * The table model of a portfolio view: one row per portfolio position of the view's portfolio
 * type, ordered by a column, by name, by value, by security type or in the order the positions
 * came. It keeps the exercise instructions entered for the rows and asks the server for the
 * contracts of positions that have none yet.
 */
public class PositionTableModel extends CellContext<PortfolioPosition> implements jalrotor.ColumnValueSource {

    private static final Logger LOG = LogManager.getLogger(PositionTableModel.class);
    private static final AtomicBoolean CURRENCY_WARNING = new AtomicBoolean();
    private static volatile PositionTableModel instance;

    private final PortfolioType portfolioType;
    private final PositionList positions = new PositionList();
    private final List<PortfolioPosition> pageOrder = new CopyOnWriteArrayList<>();
    private final Map<PortfolioPosition, OptionExerciseInstruction> instructions = new ConcurrentHashMap<>();
    private final Map<PortfolioPosition, Integer> exerciseQuantities = new ConcurrentHashMap<>();
    private final Map<Integer, RestrictionInfo> restrictions = new ConcurrentHashMap<>();
    private final Map<Integer, List<DataCallback>> resolveListeners = new ConcurrentHashMap<>();
    private PortfolioLayout layout;
    private FontType fontType = FontType.ACCOUNT_FRAME;
    private belvalio.FontSettings style;
    private PositionSortType sortType = PositionSortType.PORTFOLIO;
    private int sortColumnId = -1;
    private boolean sortAscending = true;
    private int tooltipRow = -1;
    private boolean sorted;
    private boolean showAll;
    private boolean compact;
    private volatile boolean disposed;
    private SortListener sortListener = this::fireTableDataChanged;
    private String symbolFilter;
    private String currencyFilter;
    private String exchangeFilter;
    private SecTypeCategory secTypeFilter = SecTypeCategory.ALL;
    private boolean showZero = true;

    public PositionTableModel(PortfolioType portfolioType, ColumnLayout2 columns) {
        super(columns);
        this.portfolioType = portfolioType == null ? PortfolioType.IB : portfolioType;
        if (this.portfolioType == PortfolioType.IB || instance == null)
            instance = this;
    }

    /** The model of the main (IB) portfolio; the last one made when there is none. */
    public static PositionTableModel getInstance() {
        return instance;
    }

    /** Set once a row without a currency was logged, so that it is logged only once. */
    public static AtomicBoolean getCurrencyWarningFlag() {
        return CURRENCY_WARNING;
    }

    @Override
    public DrillDownState getState(PortfolioPosition row) {
        return row == null ? DrillDownState.NONE : row.getDrillDownState();
    }

    /** The session the model's rows belong to. */
    public ClientContext getContext() {
        return getClient();
    }

    private volatile jclient.page.TooltipHelp pendingHelp;

    /** Shows the help of a column's tooltip once: it is kept until the table shows it and then dismissed. */
    public void showTooltipHelp(jclient.page.TooltipHelp help) {
        if (help != null && help.isPending()) {
            pendingHelp = help;
        }
    }

    /** The tooltip help to show next, dismissed as it is taken; null for none. */
    public jclient.page.TooltipHelp takeTooltipHelp() {
        jclient.page.TooltipHelp help = pendingHelp;
        pendingHelp = null;
        if (help != null) {
            help.dismiss();
        }
        return help;
    }

    public static Logger getLogger() {
        return LOG;
    }

    public static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    static PortfolioLayout layoutOf(PositionTableModel model) {
        return model.layout;
    }

    static PositionSortType sortTypeOf(PositionTableModel model) {
        return model.sortType;
    }

    static int sortKeyOf(PositionTableModel model) {
        return model.sortColumnId;
    }

    static boolean sortOrderOf(PositionTableModel model) {
        return model.sortAscending;
    }

    static SortListener sortListenerOf(PositionTableModel model) {
        return model.sortListener;
    }

    public void setSortListener(SortListener listener) {
        this.sortListener = listener == null ? this::fireTableDataChanged : listener;
    }

    public PortfolioType getPortfolioType() {
        return portfolioType;
    }

    public PortfolioType portfolioType() {
        return portfolioType;
    }

    /** Combos are shown as rows of their own in the IB portfolio of single accounts. */
    public boolean supportsCombos(AccountSpec account) {
        return portfolioType == PortfolioType.IB && account != null && !account.isAllocation();
    }

    /** How combo positions are counted: the session's choice, NONE where combos are not shown. */
    public ComboPositionAggregation getComboAggregation() {
        for (PortfolioPosition row : positions) {
            if (row.getPosition() != null && supportsCombos(row.getAccountSpec()))
                return row.getAggregation();
        }
        return ComboPositionAggregation.NONE;
    }

    // ---- rows

    /** The positions shown, in table order. */
    public PositionList getPositions() {
        return positions;
    }

    public List<PortfolioPosition> getAllRows() {
        return new ArrayList<>(positions);
    }

    /** The row at the index as the table's actions see it; null outside the rows. */
    public PortfolioRow rowAt(int row) {
        PortfolioPosition position = positionAt(row);
        return position instanceof PortfolioRow ? (PortfolioRow) position : null;
    }

    public PortfolioPosition positionAt(int row) {
        return getRowAt(row);
    }

    /** The row under the mouse, whose tooltip the table shows; null for none. */
    public PortfolioRow tooltipRow() {
        return tooltipRow < 0 ? null : rowAt(tooltipRow);
    }

    /** Keeps the index of the row under the mouse; -1 for none. */
    public void setTooltipRow(int row) {
        tooltipRow = row;
    }

    /**
     * Adds the row at the end and keeps the order the positions came in. A row made for another
     * model is replaced by a row of this one showing the same positions.
     */
    public void addPosition(PortfolioPosition row) {
        if (row == null || positions.contains(row))
            return;
        if (!(row instanceof PortfolioRow) || row.getCellContext() != this) {
            PortfolioPosition made = new PortfolioRow(row, this);
            row.destroy();
            row = made;
        }
        positions.add(row);
        pageOrder.add(row);
        setRows(positions);
    }

    /** Shows the position in a new row at the index (at the end when past it). */
    public void insertPosition(int index, Position position) {
        if (!(position instanceof portfolio.PortfolioPosition)) {
            return;
        }
        PortfolioPosition row = new PortfolioRow((portfolio.PortfolioPosition<?>) position, this, Contract2.NONE, null);
        positions.add(Math.max(0, Math.min(index, positions.size())), row);
        pageOrder.add(row);
        setRows(positions);
    }

    /** Makes the position the primary position of the row and redraws the row. */
    public void updatePosition(PortfolioPosition row, Position position) {
        if (row == null || !(position instanceof portfolio.PortfolioPosition)) {
            return;
        }
        row.setPosition((portfolio.PortfolioPosition<?>) position);
        row.fireRowUpdated();
    }

    public void removePosition(PortfolioPosition row) {
        if (positions.remove(row)) {
            pageOrder.remove(row);
            instructions.remove(row);
            exerciseQuantities.remove(row);
            row.destroy();
            setRows(positions);
        }
    }

    /**
     * Applies a portfolio change to the rows of the changed positions: a removed position loses its
     * row, the rows of any other change read their values again.
     */
    static void applyChange(PositionTableModel model, List<ia.ExerciseRules> entries,
                            portfolio.PortfolioChangeEvent$EventType type, Object source) {
        for (ia.ExerciseRules entry : entries) {
            for (PortfolioPosition row : model.getAllRows()) {
                Contract2 contract = row.getContract();
                if (Contract2.isNull(contract) || contract.getConid() != entry.getConid()) {
                    continue;
                }
                if (type == portfolio.PortfolioChangeEvent$EventType.s_REMOVE) {
                    model.removePosition(row);
                } else {
                    row.refresh();
                    row.fireRowUpdated();
                }
            }
        }
    }

    /** Empties the model; the rows are released. */
    public void reset() {
        for (PortfolioPosition row : positions)
            row.destroy();
        positions.clear();
        pageOrder.clear();
        instructions.clear();
        exerciseQuantities.clear();
        clearRows();
    }

    /** Recomputes the cached values of every row and orders them again. */
    public void reload() {
        for (PortfolioPosition row : positions)
            row.refresh();
        resort();
    }

    /** Forgets the kept restrictions, so that they are read again. */
    public void clearCache() {
        restrictions.clear();
        fireTableDataChanged();
    }

    /** Recomputes every row and redraws the table. */
    public void refreshModels() {
        for (PortfolioPosition row : positions)
            row.refresh();
        fireTableDataChanged();
    }

    /** A position's contract arrived: the rows are redrawn once the UI is free. */
    public void onPositionEcResolved() {
        if (!disposed)
            SwingUtilities.invokeLater(this::fireTableDataChanged);
    }

    /**
     * Asks the server for the contract of the position; the listener gets it. Listeners of a
     * position already asked for wait for the same answer.
     */
    public void addResolveListener(portfolio.PortfolioPosition<?> position, DataCallback listener) {
        if (position == null || listener == null)
            return;
        int conid = position.getConid();
        boolean[] first = new boolean[1];
        resolveListeners.compute(conid, (k, waiting) -> {
            List<DataCallback> list = waiting != null ? waiting : new CopyOnWriteArrayList<>();
            first[0] = waiting == null;
            list.add(listener);
            return list;
        });
        if (!first[0])
            return;
        getClient().getSecDefService().requestSecDef(conid, position.getExchange(), new DataCallback() {
            @Override
            public void onData(Contract2 contract) {
                List<DataCallback> list = resolveListeners.remove(conid);
                if (list != null && !disposed)
                    list.forEach(l -> l.onResolved(contract));
            }

            @Override
            public void onError(String message) {
                List<DataCallback> list = resolveListeners.remove(conid);
                if (list != null)
                    list.forEach(l -> l.onRejected(message));
            }
        });
    }

    // ---- exercise

    /** Keeps the instruction and quantity entered for the row. */
    public void setExerciseInstruction(PortfolioPosition row, OptionExerciseInstruction instruction, int quantity) {
        if (instruction == null || instruction == OptionExerciseInstruction.NONE) {
            instructions.remove(row);
            exerciseQuantities.remove(row);
        } else {
            instructions.put(row, instruction);
            exerciseQuantities.put(row, quantity);
        }
        row.fireRowUpdated();
    }

    public OptionExerciseInstruction getExerciseInstruction(PortfolioPosition row) {
        return instructions.getOrDefault(row, OptionExerciseInstruction.NONE);
    }

    public int getExerciseQuantity(PortfolioPosition row) {
        return exerciseQuantities.getOrDefault(row, 0);
    }

    /** The rows below the row that take instructions of their own: its children. */
    public List<? extends jcolumn.exercise.ExerciseRow> getExerciseRows(PortfolioPosition row) {
        return new ArrayList<>(row.getSortedChildren());
    }

    /** Open, unexpired derivative positions of the IB portfolio may be given an instruction. */
    public boolean isExerciseAllowed(PortfolioPosition row) {
        portfolio.PortfolioPosition<?> position = row.getPosition();
        return portfolioType == PortfolioType.IB && position != null && position.isDerivative() && !position.isClosed()
                && !position.isExpired();
    }

    /** The market value of the quantity to exercise: quantity times market price times multiplier. */
    public double getExerciseValue(PortfolioPosition row) {
        portfolio.PortfolioPosition<?> position = row.getPosition();
        int quantity = getExerciseQuantity(row);
        if (position == null || quantity == 0)
            return 0;
        double price = position.getMarketPrice();
        if (price == Double.MAX_VALUE || Double.isNaN(price))
            return Double.MAX_VALUE;
        Contract2 contract = position.getEc();
        double multiplier = contract == null || contract.getMultiplier() <= 0 ? 1 : contract.getMultiplier();
        return quantity * price * multiplier;
    }

    /** Keeps the price restriction the server gave for the contract. */
    public void setRestrictionInfo(int conid, RestrictionInfo info) {
        if (info == null || RestrictionInfo.isEmpty(info))
            restrictions.remove(conid);
        else
            restrictions.put(conid, info);
    }

    public RestrictionInfo getRestrictionInfo(PortfolioPosition row) {
        portfolio.PortfolioPosition<?> position = row.getPosition();
        return position == null ? RestrictionInfo.EMPTY : restrictions.getOrDefault(position.getConid(), RestrictionInfo.EMPTY);
    }

    // ---- layout and look

    public void setTableLayout(PortfolioLayout layout) {
        this.layout = layout;
    }

    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType == null ? FontType.ACCOUNT_FRAME : fontType;
        fireTableDataChanged();
    }

    /** The font the user chose for the table; null to use the font type's. */
    public belvalio.FontSettings getStyle() {
        return style;
    }

    public void setStyle(belvalio.FontSettings style) {
        this.style = style;
        fireTableDataChanged();
    }

    /** The columns the model shows. */
    public ColumnLayout2 columns() {
        return getColumnLayout();
    }

    /** Shows the columns of the bundle in place of the present ones. */
    public void setColumns(ColumnLayout2 bundle) {
        ColumnLayout2 columns = getColumnLayout();
        if (bundle == null || bundle == columns)
            return;
        columns.clear();
        columns.addAll(bundle);
        fireTableStructureChanged();
    }

    public void applyLayout(ColumnLayout2 layout) {
        setColumns(layout);
    }

    /** Whether rows of several positions can be opened to show each account's row: in the held portfolio when the session allows it. */
    public boolean isDrillDownSupported() {
        return portfolioType == PortfolioType.IB && getClient() != null && getClient().isDrillDownAvailable();
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
        fireTableDataChanged();
    }

    /** Whether rows of every account are shown, not only those of the selected one. */
    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        fireTableDataChanged();
    }

    // ---- sorting

    public boolean isSorted() {
        return sorted;
    }

    public int getSortColumnId() {
        return sortColumnId;
    }

    public int sortColumn() {
        return sortColumnId;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public boolean isAscending() {
        return sortAscending;
    }

    /** Orders the rows by the column with the id. */
    public void sort(boolean ascending, int columnId) {
        sortBy(ascending, columnId);
    }

    public void sortBy(boolean ascending, int columnId) {
        sortType = PositionSortType.PORTFOLIO;
        sortAscending = ascending;
        sortColumnId = columnId;
        int index = getColumnLayout().indexOfId(columnId);
        if (index < 0) {
            sorted = false;
            fireTableDataChanged();
            return;
        }
        sorted = true;
        Comparator<PortfolioPosition> byColumn = (a, b) -> compareValues(cellValue(a, index), cellValue(b, index));
        List<PortfolioPosition> copy = new ArrayList<>(positions);
        copy.sort(ascending ? byColumn : byColumn.reversed());
        apply(copy);
    }

    public void sortBy(int columnId, boolean ascending) {
        sortBy(ascending, columnId);
    }

    public void sortAlphabetically() {
        sortType = PositionSortType.ALPHA;
        sorted = false;
        List<PortfolioPosition> copy = new ArrayList<>(positions);
        copy.sort(Comparator.comparing(PortfolioPosition::getName, String.CASE_INSENSITIVE_ORDER));
        apply(copy);
    }

    /** Largest market value first; rows without a value last. */
    public void sortByValue() {
        sortType = PositionSortType.VALUE;
        sorted = false;
        List<PortfolioPosition> copy = new ArrayList<>(positions);
        copy.sort(Comparator.comparingDouble(PositionTableModel::valueOf).reversed());
        apply(copy);
    }

    /** By security type, then by name. */
    public void sortBySecType() {
        sortType = PositionSortType.PORTFOLIO;
        sorted = false;
        List<PortfolioPosition> copy = new ArrayList<>(positions);
        copy.sort(Comparator.comparing((PortfolioPosition p) -> p.getRecord() == null ? Integer.MAX_VALUE : p.getRecord().ordinal())
                .thenComparing(PortfolioPosition::getName, String.CASE_INSENSITIVE_ORDER));
        apply(copy);
    }

    /** Back to the order the positions came in. */
    public void sortByPageOrder() {
        sortType = PositionSortType.PORTFOLIO;
        sorted = false;
        List<PortfolioPosition> copy = new ArrayList<>(pageOrder);
        copy.retainAll(positions);
        apply(copy);
    }

    private void resort() {
        switch (sortType) {
            case ALPHA:
                sortAlphabetically();
                break;
            case VALUE:
                sortByValue();
                break;
            default:
                if (sorted)
                    sortBy(sortAscending, sortColumnId);
                else
                    setRows(positions);
        }
    }

    /** The value the column at the index shows for the row, shown or filtered out. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object cellValue(PortfolioPosition row, int index) {
        jtable.basic.IColumn column = getColumnAt(index, -1);
        return column == null ? null : column.getCellValue(this, row);
    }

    // ---- filters

    /** Shows only the positions whose symbol starts with the text; zero positions only when asked. */
    public void setFilter(String symbol, boolean showZeroPositions) {
        setFilters(symbol, null, null, SecTypeCategory.ALL, showZeroPositions);
    }

    /**
     * Shows only the positions matching every given filter: symbol prefix, currency, the exchange
     * the position trades on, and security type; an empty text or null matches all. Zero
     * positions are shown only when asked.
     */
    public void setFilters(String symbol, String currency, String tradesOn, SecTypeCategory secType, boolean showZeroPositions) {
        symbolFilter = normalized(symbol);
        currencyFilter = normalized(currency);
        exchangeFilter = normalized(tradesOn);
        secTypeFilter = secType == null ? SecTypeCategory.ALL : secType;
        showZero = showZeroPositions;
        setRows(positions);
    }

    /** Shows the rows that pass the filters, in their order. */
    @Override
    public void setRows(java.util.Collection<? extends PortfolioPosition> rows) {
        List<PortfolioPosition> shown = new ArrayList<>();
        for (PortfolioPosition row : rows) {
            if (passesFilters(row))
                shown.add(row);
        }
        super.setRows(shown);
    }

    private boolean passesFilters(PortfolioPosition row) {
        // A row without a position has nothing to match; it is shown only while nothing filters.
        if (row.getPosition() == null)
            return showZero && symbolFilter == null && currencyFilter == null && exchangeFilter == null
                    && secTypeFilter == SecTypeCategory.ALL;
        if (!showZero && row.getPositionSize() == 0)
            return false;
        if (symbolFilter != null && !upper(row.getSymbol()).startsWith(symbolFilter))
            return false;
        if (currencyFilter != null && !upper(row.getCurrency()).equals(currencyFilter))
            return false;
        if (exchangeFilter != null && !upper(row.getExchange()).startsWith(exchangeFilter))
            return false;
        return secTypeFilter.includes(row.getRecord());
    }

    private static String normalized(String text) {
        return text == null || text.trim().isEmpty() ? null : upper(text.trim());
    }

    private static String upper(String text) {
        return text == null ? "" : text.toUpperCase(java.util.Locale.ROOT);
    }

    private void apply(List<PortfolioPosition> ordered) {
        positions.clear();
        positions.addAll(ordered);
        setRows(positions);
    }

    private static double valueOf(PortfolioPosition row) {
        double value = row.getTotalValue();
        return value == Double.MAX_VALUE || Double.isNaN(value) ? -Double.MAX_VALUE : value;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compareValues(Object a, Object b) {
        if (a == b)
            return 0;
        if (a == null)
            return 1;
        if (b == null)
            return -1;
        if (a instanceof Comparable && a.getClass().isInstance(b))
            return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    // ---- life

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isDestroyed() {
        return disposed;
    }

    /** Releases the rows and stops answering resolved contracts. */
    public void destroy() {
        disposed = true;
        for (PortfolioPosition row : positions)
            row.destroy();
        resolveListeners.clear();
        if (instance == this)
            instance = null;
    }

    private final List<javax.swing.event.TableModelListener> rowListeners = new CopyOnWriteArrayList<>();

    /** Adds a listener told only when rows are added to or removed from the model. */
    public void addRowListener(javax.swing.event.TableModelListener listener) {
        if (listener != null && !rowListeners.contains(listener))
            rowListeners.add(listener);
    }

    @Override
    public void fireTableChanged(javax.swing.event.TableModelEvent e) {
        super.fireTableChanged(e);
        if (e.getType() != javax.swing.event.TableModelEvent.UPDATE)
            for (javax.swing.event.TableModelListener l : rowListeners)
                l.tableChanged(e);
    }

    @Override
    public String toString() {
        return "PositionTableModel " + portfolioType + " rows=" + positions.size();
    }
}
