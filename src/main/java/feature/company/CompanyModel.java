/*
 * Table model of contract parts offered as filter choices. setData fills the visible rows with the
 * contract's parts that the OptionFilter accepts, collects the accepted keys into checkedItems,
 * and then copies the visible rows into `rows`. applyFilter rebuilds the visible rows from that
 * copy with a FilterState, so filtering can be undone by reapplying. reloadAll needs setListener
 * to have been called first. When StateUtil.getFlags() is non-null, most of these steps produce
 * empty results.
 */
package feature.company;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.table.TableColumnModel;

import jclient.selectmenu.OptionFilter;

import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortMode;

import jfix.CompanyKey;
import jfix.CompanyFilter;
import jfix.ContractProbe;
import jfix.FixContract;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.RowCollection;
import jtable.basic.RowList;

import jutils.StringUtils;

public class CompanyModel extends CellContext<ContractFilter> implements SortContext {

    private TableColumnModel columnModel;
    /**
     * Null until setColumnData is called; isSorted checks for this before refreshSort sorts.
     */
    private MissingContractDetailsColumn<ContractFilter> sorter;
    /** Unfiltered rows for this table */
    private RowCollection<ContractFilter> rows = new RowList<>();
    /** Keys accepted by the filter */
    private Set<CompanyKey> checkedItems = new HashSet<>();
    /** Filter to decide what to show */
    private OptionFilter filter;
    /**
     * Source of the check boxes that reloadAll selects; it stays null until setListener is called.
     */
    private FilterModel listener;
    /**
     * False after reset and true after any setData call, including one with a null or empty
     * contract.
     */
    private boolean ready;
    private SortColumn sortColumn;

    public TableColumnModel getColumnModel(){
        return columnModel;
    }
    
    public Set<CompanyKey> getCheckedItems(){
        return checkedItems;
    }

    @Override
    public MissingContractDetailsColumn<ContractFilter> getColumnData() {
        return sorter;
    }
    
    public boolean isReady(){
        return ready;
    }

    @Override
    public void setColumnData(MissingContractDetailsColumn paramSortingChain) {
        this.sorter = paramSortingChain;
    }
    
    /**
     * Reached only through create, which always builds the symbol, description and products
     * columns.
     */
    private CompanyModel(ColumnLayout2 layout, OptionFilter filter) {
        super(layout);
        columnModel = layout.toColumnModel();
        this.filter = filter;
    }
    
    /**
     * Returns each column's current width in column order. When the flags are non-null, the array
     * keeps its length but is all zeros, because the loop returns before writing anything.
     */
    public int[] getColumnWidths() {
        TableColumnModel model = getColumnModel();
        StringUtils[] flags = StateUtil.getFlags();
        int[] array = new int[model.getColumnCount()];
        int index = 0;
        
        while(index < array.length) {
            if(flags != null) {
                return array;
            }
            array[index] = model.getColumn(index).getWidth();
            ++index;
        }
        
        return array;
    }
    
    public static CompanyModel create(OptionFilter filter){
        ColumnLayout2 layout = new ColumnLayout2();
        layout.add(new CompanySymbolColumn());
        layout.add(new CompanyDescriptionColumn());
        layout.add(new CompanyProductsColumn());
        return new CompanyModel(layout, filter);
    }
    
    /**
     * Clears only the visible rows; `rows` and checkedItems keep their contents, so a later
     * applyFilter can bring the old rows back.
     */
    public void reset() {
        ready = false;
        getRows().clear();
    }
    
    /**
     * Fills the model with the parts and keys of the given contract that pass 
     * the filter.
     */
    public void setData(CompanyFilter contract) {
        // The visible rows are cleared first. A null or empty contract therefore leaves the table
        // empty, with a fresh empty checkedItems, yet still marks it ready.
        RowCollection<ContractFilter> view = getRows();
        StringUtils[] flags = StateUtil.getFlags();
        view.clear();
        if(flags == null) {
            if(contract != null && !contract.isEmpty()) {
                for(int i=0, count=contract.size(); i<count; i++) {
                    FixContract part = contract.getPart(i);
                    if(filter.accepts(part)){
                        view.add(new ContractFilter(part));
                    }
                }
                checkedItems = new HashSet<>();
                for(CompanyKey key : contract.getEntries()){
                    if(filter.accepts(key)){
                        checkedItems.add(key);
                    }
                }
                ready = true;
                // The copy is taken after filling, so `rows` holds only the parts the OptionFilter
                // accepted.
                rows = buildRows();
                fireTableDataChanged();
                return;
            }
            checkedItems = new HashSet<>();
        }
        ready = true;
        rows = buildRows();            
        fireTableDataChanged();
    }
    
    /**
     * Reapplies the default filter and selects every check box.
     */
    public void reloadAll() {
        // Throws NullPointerException if setListener has not been called, since `listener` is
        // dereferenced without a check.
        applyFilter(FilterState.DEFAULT);
        listener.getCheckBoxes().forEach(CompanyModel::selectBox);
    }
    
    /**
     * Associates a checkbox model with this model
     */
    public void setListener(FilterModel listener){
        this.listener = listener;
    }

    /**
     * Copies the visible rows, in order, into a new list. When the flags are non-null, it returns
     * at the first row, so the result is empty.
     */
    private RowCollection<ContractFilter> buildRows() {
        RowList<ContractFilter> copy = new RowList<>();
        StringUtils[] flags = StateUtil.getFlags();
        for(ContractFilter row : getRows()) {
            if(flags != null){
                return copy;
            }
            copy.add(row);
        }
        return copy;
    }

    /**
     * Applies the given filter to the rows in this table.
     * @param state The newly applied filter
     */
    public void applyFilter(FilterState state){
        StringUtils[] flags = StateUtil.getFlags();
        RowCollection<ContractFilter> view = getRows();
        view.clear();
        // When the flags are non-null, or `rows` is null, the table is left empty but listeners
        // are still notified.
        if(flags == null && rows!=null) {
            for(ContractFilter row : rows) {
                boolean validRow = state.accepts(row);
                if(validRow){
                    view.add(row);
                }
            }
        }
        fireTableDataChanged();
    }
        
    @Override
    public ComparatorFactory comparatorAt(int column) {
        IColumn c = columnAt(column, -1);
        return (StateUtil.getFlags() != null || ( c instanceof ComparatorFactory )) ? (ComparatorFactory)c : ComparatorFactory.NOOP_SORTER;
    }
    
    /** Keeps the sort column the table cycles through on its header. */
    void setSortColumn(SortColumn column) {
        this.sortColumn = column;
    }

    SortColumn getSortColumn() {
        return sortColumn;
    }

    @Override
    public boolean isGroupStart(int row) {
        return false;
    }
    
    void refreshSort() {
        if (isSorted()) {
            getRows().sort(getColumnData().getComparator());
        }
    }
    
    /** Whether a column sorts the rows. */
    boolean isSorted() {
        return getColumnData() != null && getColumnData().getComparator() != null;
    }

    /** The types the companies of all rows offer, as filter choices. */
    Set<ContractProbe> getResultItems() {
        // Collects the probes of every row in `rows`, not just the visible ones, and the set drops
        // duplicates.
        Set<ContractProbe> items = new HashSet<>();
        for (ContractFilter row : rows) {
            items.addAll(row.getProbes());
        }
        return items;
    }

    private static void selectBox(JCheckBox box){
        box.setSelected(true);
    }
}
