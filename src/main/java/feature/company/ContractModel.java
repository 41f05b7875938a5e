/*
 * Table model of contract rows, each a RowItem, kept in two lists: backingRows holds every row
 * added since the last clearAll, and getRows holds only those the current FilterState accepts.
 * load passes a non-empty OrderBatch to a ComboSubmitTask through StringUtils.invokeLater.
 * addEntryFrom, the package entry to addEntry, either merges each contract into a row of its group
 * id or adds a new row. filter and refresh rebuild the visible rows from backingRows, and
 * applySort orders them by the comparator of the column data set through setColumnData.
 */
package feature.company;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.table.TableColumnModel;

import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.page.PageLookup;
import jclient.selectmenu.SelectMenu;

import jfix.CompanyKey;
import jfix.ContractProbe;

import jsecdef.OrderBatch;
import jsecdef.DerivativeCacheEntry;

import jalrorio.ComboDefinition;

import jtable.basic.IColumn;
import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.RowCollection;
import jtable.basic.RowList;

import jcolumn.sort.SortColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.MissingContractDetailsColumn;

import feature.ui.IconTooltipLabel;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

public class ContractModel
extends CellContext<RowItem>
implements SortContext
{
    /**
     * Every row kept since the last clearAll, whether or not the filter shows it; filter rebuilds
     * the visible rows from it in this order.
     */
    private RowCollection<RowItem> backingRows = new RowList<RowItem>();
    /**
     * Company keys already seen as selected; the first addition of a key is what lets addEntry run
     * onLoad. clearAll swaps in a new set, so a set obtained earlier from getCompanySet stops
     * being updated.
     */
    private Set<CompanyKey> companySet = new HashSet<CompanyKey>();
    /**
     * Column data whose comparator applySort and isSorted use; null until setColumnData is called.
     */
    private MissingContractDetailsColumn<RowItem> sorter;
    private TableColumnModel columnModel;
    private SelectMenu selectMenu;
    /**
     * Set by load when it receives an empty batch; clearAll resets it.
     */
    private boolean pending;
    /** Set once a lookup handed its contracts to load; clearAll resets it. */
    private boolean loaded;
    /**
     * Lookup for the cell whose tooltip was last requested, set or cleared by getCellTooltip.
     */
    private PageLookup tooltip;
    private SortColumn sortColumn;

    public TableColumnModel getColumnModel() {
        return columnModel;
    }
    
    public Set<CompanyKey> getCompanySet() {
        return companySet;
    }
    
    @Override
    public MissingContractDetailsColumn<RowItem> getColumnData() {
        return sorter;
    }

    public boolean isPending() {
        return pending;
    }
    
    public PageLookup getTooltip() {
        return tooltip;
    }

    @Override
    public void setColumnData(MissingContractDetailsColumn columnData) {
        this.sorter = columnData;
    }
    
    public void setTooltip(PageLookup tooltip) {
        this.tooltip = tooltip;
    }
    
    private static ClientContext getApp() {
        return ClientContext.getInstance();
    }
    
    /**
     * Reached only through create, which supplies the two-column layout; the column model is taken
     * from that layout.
     */
    private ContractModel(ColumnLayout2 columnLayout, SelectMenu selectMenu)
    {
        super(columnLayout);        
        columnModel = columnLayout.getColumnModel();
        this.selectMenu = selectMenu;
    }
    
    /**
     * Returns the current width of each column, indexed as in the column model; with no columns
     * the array is empty.
     */
    public int[] getColumnWidths() {
        StringUtils[] flags = StateUtil.getFlags();
        TableColumnModel columns = getColumnModel();
        int[] widths = new int[columns.getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            if (flags != null) return widths;
            widths[i] = columns.getColumn(i).getWidth();
            if (flags != null) break;
        }
        return widths;
    }
    
    public static final int DEFAULT_COLUMN = 1;
    /**
     * Builds the model on a layout with a contract column followed by a company name column.
     */
    public static ContractModel create(SelectMenu selectMenu) {
        ColumnLayout2 layout = new ColumnLayout2();
        layout.add(new ContractColumn());
        layout.add(new CompanyNameColumn());
        return new ContractModel(layout, selectMenu);
    }
    
    /**
     * Creates the contract for the entry and decides where it goes by group id. A combo takes over
     * every visible row of its group: their orders go into pending, and those rows leave both
     * lists before the combo gets its own row. A single contract is added as an order to the first
     * visible row of its group that is a combo or mergeable, and gets a row of its own only when
     * there is none. Rows hidden by the current filter are not scanned.
     */
    private void addEntry(DerivativeCacheEntry dce, ComboDefinition cd, Runnable onLoad, Runnable onFail) {
        final Contract2 contract = getApp().getContractFactory().create(dce, cd);
        StringUtils[] flags = StateUtil.getFlags();
        int added = 1;
        final OrderBatch pending = new OrderBatch();
        int result;
        scan: {
            if (contract.isCombo()) {
                // a combo replaces the rows of its group and takes over their orders
                for (Iterator<RowItem> iter = getRows().iterator(); iter.hasNext(); ) {
                    RowItem item = iter.next();
                    result = item.getContract().getGroupId();
                    if (flags != null) break scan;
                    if (result == contract.getGroupId()) {
                        pending.add(item.getContract().getOrder());
                        iter.remove();
                        backingRows.remove(item);
                    }
                }
            } else {
                // a single contract joins an existing combo or mergeable row of its group
                for (RowItem item : getRows()) {
                    result = item.getContract().getGroupId();
                    if (flags != null) break scan;
                    if (result != contract.getGroupId()) continue;
                    if (!item.getContract().isCombo() && !item.getContract().isMergeable()) continue;
                    added = 0;
                    item.addOrder(contract.getOrder());
                    break;
                }
            }
            // added is 0 when the contract joined an existing row; in that case no row is created
            // and no change event fires.
            result = added;
        }
        if (result != 0) {
            // For a combo, pending carries the orders of the rows it replaced; for a single
            // contract it is empty.
            RowItem row = new RowItem(contract, pending, this);
            boolean visible = FilterState.DEFAULT.accepts(row);
            if (flags == null) {
                // The row goes into backingRows either way, but is shown only if the default
                // filter accepts it.
                if (visible) addRow(row);
                backingRows.addItem(row);
            }
            fireTableDataChanged();
            
            // Key of symbol and company name, with an empty name when the contract has no company
            // info.
            CompanyKey key = new CompanyKey(contract.getSymbol(), contract.getCompanyInfo() != null
                ? StringUtils.asString(contract.getCompanyInfo().getName()) : "");
            boolean select = selectMenu.isSelected(key);
            // onLoad runs only when the company is selected in the menu and its key was not yet in
            // companySet, so a second contract of the same selected company does not run it again.
            if (select && (flags != null || companySet.add(key))) {
                onLoad.run();
            }
            onFail.run();
        }
    }
    
    /**
     * Returns the base class's tooltip text unchanged; the tooltip field is the side effect. When
     * the contract needs an icon tooltip and the text equals the link text built from its
     * description, the field becomes a single-description page lookup for that description; in
     * every other case it is cleared.
     */
    @Override
    public String getCellTooltip(int row, int col, MouseEvent evt) {
        StringUtils[] flags = StateUtil.getFlags();
        RowItem item = getRowAt(row, -1);
        String text = super.getCellTooltip(row, col, evt);
        boolean tip = IconTooltipLabel.needsTooltip(item.getContract());
        if (flags == null) {
            if (!tip) {
                setTooltip(null);
                return text;
            }
            tip = StringUtils.areEqual(text, 
                    IconTooltipLabel.buildLinkText(item.getContract().getDescription()));
        }
        if (tip) {
            PageLookup lookup = PageLookup.create(Page.TooltipColumn.CONTRACT_SINGLE_DESC, 
                    item.getContract().getDescription());
            setTooltip(lookup);
            if (flags == null) return text;
        }
        setTooltip(null);
        return text;
    }
    
    /**
     * Marks the model loaded, so isFinished turns true before any row arrives. An empty batch sets
     * pending and schedules onFail instead of a submit task; in both cases the work is passed to
     * StringUtils.invokeLater rather than run in this call.
     */
    public void load(OrderBatch batch, Runnable onLoad, Runnable onFail) {
        StringUtils[] flags = StateUtil.getFlags();
        loaded = true;
        if (flags == null) {
            if (CollectionUtils2.isEmpty((Collection)batch)) {
                pending = true;
                StringUtils.invokeLater(onFail);
                return;
            }
        }
        StringUtils.invokeLater(new ComboSubmitTask(this, batch, onLoad, onFail));
    }
    
    /**
     * Returns the model to its state before any load; new instances replace backingRows and
     * companySet rather than clearing them.
     */
    public void clearAll() {
        getRows().clear();
        pending = false;
        loaded = false;
        backingRows = new RowList<RowItem>();
        companySet = new HashSet<CompanyKey>();
    }
    
    public void refresh() {
        filter(FilterState.DEFAULT);
    }
    
    /**
     * Rebuilds the visible rows from the backingRows entries the state accepts, in backingRows
     * order, and notifies the table; the result stays unsorted until applySort runs.
     */
    public void filter(FilterState state) {
        StringUtils[] flags = StateUtil.getFlags();
        RowCollection<RowItem> items = getRows();
        items.clear();
        if (flags == null) {
            if (backingRows != null) {
                for (RowItem item : backingRows) {
                    if (state.accepts(item)) items.addItem(item);
                }
            }
        }
        fireTableDataChanged();
    }

    /**
     * Columns that implement ComparatorFactory supply their own sorting; any other column gets
     * NOOP_SORTER.
     */
    @Override
    public ComparatorFactory comparatorAt(int column) {
        StringUtils[] flags = StateUtil.getFlags();
        IColumn col = getColumnAt(column, -1);
        if (flags == null && !(col instanceof ComparatorFactory)) {
            return ComparatorFactory.NOOP_SORTER;
        }
        return (ComparatorFactory)col;
    }

    /** Keeps the sort column the table cycles through on its header. */
    void setSortColumn(SortColumn column) {
        this.sortColumn = column;
    }

    SortColumn getSortColumn() {
        return sortColumn;
    }

    /**
     * No row is reported as the start of a group.
     */
    @Override
    public boolean isGroupStart(int row) {
        return false;
    }

    /**
     * Sorts only the visible rows, in place; backingRows keeps insertion order, so a later filter
     * returns rows in that order until applySort runs again.
     */
    void applySort() {
        if (isSorted()) {
            getRows().sort(getColumnData().getComparator());
        }
    }

    /** Whether a column sorts the rows. */
    boolean isSorted() {
        return getColumnData() != null && getColumnData().getComparator() != null;
    }

    /** Whether a lookup came back, with or without contracts. */
    boolean isFinished() {
        return loaded;
    }

    /**
     * The types of the contracts the rows show, as filter choices; cash and combo contracts also
     * carry their symbol.
     */
    Set<ContractProbe> getResultItems() {
        // Read from backingRows, so rows the filter hides still count; contracts without a type
        // are skipped, and the HashSet collapses probes that compare equal.
        Set<ContractProbe> items = new HashSet<ContractProbe>();
        for (RowItem item : backingRows) {
            Contract2 contract = item.getContract();
            if (contract.getType() != null) {
                items.add(new ContractProbe(contract.getType(), contract.getType().requiresQualifier() ? contract.getSymbol() : null));
            }
        }
        return items;
    }
    
    /**
     * Package-level access to the private addEntry.
     */
    static void addEntryFrom(ContractModel tm, DerivativeCacheEntry dce, ComboDefinition cd, Runnable onLoad, Runnable onFail) {
        tm.addEntry(dce, cd, onLoad, onFail);
    }
}
