package jclient;

import jcolumn.Layout;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import trader.common.data.table.Owner;

/**
 * The owner row of one order in a row table (a blotter page) rather than a layout table view: the
 * layout, order entry and cell context come from that table.
 */
public class OrderTableBase extends Owner {
    private final BaseRowTable table;

    public OrderTableBase(BaseRowTable table, Order order, Contract2 pivot) {
        super(null, order, pivot);
        this.table = table;
        setModel(table);
    }

    /** The table the row is shown in. */
    @Override
    public BaseRowTable getModel() {
        return table;
    }

    /** The layout of the table; null while the row is in none. */
    @Override
    public Layout getLayout() {
        return table == null ? null : table.getLayout();
    }

    /** Orders may be entered from the row when its table is a page that takes new orders. */
    @Override
    public boolean isOrderEntryEnabled() {
        return table instanceof BlotterComponent && ((BlotterComponent) table).isOrderEntry();
    }

    /** The table's model the row's cells are read through. */
    @Override
    public CellContext getCellContext() {
        return table;
    }
}
