package trader.common.data.table;

import jalrotor.AccountFilter;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.sort.ColumnSort;

import jtable.layout.ColumnResizeStrategy;

import trader.common.quote.InnerQuoteTable;

/**
 * A table model of contract rows shown through a layout: each row stands for one contract (a
 * ContractRow), rows are kept in the order of the current sort, and the model's table definition
 * takes what the user enters in the rows. Models that let the user edit their rows say so with
 * isEditable; a read-only model takes no new rows.
 */
public class ContractTableModel extends InnerQuoteTable {

    private final PortfolioDataModel tableDefinition;
    private final ColumnResizeStrategy resizeStrategy;
    private final boolean useLayout;
    private final ColumnSet columnSet = new ColumnSet(this);
    private ColumnSort sort;
    private boolean readOnly;

    /**
     * With useLayout the table shows the layout's columns; without it the layout is only kept for
     * its settings. A null definition lets the table itself take the rows' input.
     */
    public ContractTableModel(Layout layout, PortfolioDataModel tableDefinition, ColumnResizeStrategy resizeStrategy, boolean useLayout) {
        this.tableDefinition = tableDefinition != null ? tableDefinition : this;
        this.resizeStrategy = resizeStrategy != null ? resizeStrategy : ColumnResizeStrategy.DEFAULT;
        this.useLayout = useLayout;
        setInputModel(this.tableDefinition);
        if (layout != null) {
            setLayout(layout);
        }
    }

    /** Where the rows' input goes: the definition given at construction, or the table itself. */
    public PortfolioDataModel getTableDefinition() {
        return tableDefinition;
    }

    public ColumnResizeStrategy getResizeStrategy() {
        return resizeStrategy;
    }

    /** Whether the table shows the columns of its layout. */
    public boolean usesLayout() {
        return useLayout;
    }

    /** The accounts the rows' values are shown for: the default account unless a model picks one. */
    public AccountFilter getAccount() {
        return AccountFilter.DEFAULT;
    }

    /** The account rows fall back to when the model's account filter names none: the session's. */
    public AccountSpec getDefaultAccountSpec() {
        return ClientContext.instance().getAccountSpec();
    }

    /** Whether the contract has a row in the table. */
    public boolean contains(Contract2 contract) {
        return !Contract2.isEmpty(contract) && containsRow(contract);
    }

    /** Whether the user may edit the rows: only while the model is not read-only. */
    public boolean isEditable() {
        return !readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** The columns the rows' values are computed for. */
    public ColumnSet getColumnSet() {
        return columnSet;
    }

    /** Shows the layout's columns from now on; an unchanged layout still has its columns read again. */
    public void applyLayout(Layout layout) {
        setLayout(layout);
        fireTableStructureChanged();
    }

    public ColumnSort getSort() {
        return sort;
    }

    /** The sort applySort puts the rows in; null keeps the rows in the order they were added. */
    public void setSort(ColumnSort sort) {
        this.sort = sort;
    }

    /** Puts the rows in the order of the current sort and redraws them. */
    public void applySort() {
        ColumnSort current = sort;
        if (current != null) {
            setRowComparator(current);
        }
    }

    /**
     * Adds the row at the index, or at the end for an index outside the rows (-1); the table is
     * told by insertRow, and the row starts following its contract's data.
     */
    public void appendRow(OrderRow row, int index) {
        if (row == null) {
            return;
        }
        insertRow(row, index < 0 || index > getRowCount() ? getRowCount() : index);
        row.subscribe();
    }

    /** Adds the row at the index (at the end for an index outside the rows). */
    public void insertRowAt(OrderRow row, int index) {
        appendRow(row, index);
    }

    /**
     * Removes the row, which stops following its contract's data, and gives the index it had; -1
     * when it is not in the table. The caller tells the table of the removal.
     */
    public int deleteRow(OrderRow row) {
        int index = row == null ? -1 : indexOfRow(row);
        if (index < 0) {
            return -1;
        }
        row.unsubscribe();
        removeRow(index);
        return index;
    }

    /** Stops the row following its contract's data while it stays in the table. */
    public void detachRow(OrderRow row) {
        if (row != null) {
            row.unsubscribe();
        }
    }

    /** Removes every row; the rows stop following their contracts' data. */
    public void removeAllRows() {
        for (int i = getRowCount() - 1; i >= 0; i--) {
            OrderRow row = getRow(i);
            if (row != null) {
                row.unsubscribe();
            }
            removeRow(i);
        }
    }

    /**
     * The columns of a contract table whose values depend on the model's account: invalidating
     * them reads the layout's columns again, so every value is computed anew.
     */
    public static final class ColumnSet {
        private final ContractTableModel model;

        ColumnSet(ContractTableModel model) {
            this.model = model;
        }

        public void invalidate() {
            Layout layout = model.getLayout();
            if (layout != null) {
                model.setLayout(layout);
            }
        }
    }
}
