package jcolumn.sort;

import java.util.Collections;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import jtable.basic.PageColumnModel;

import twslaunch.trader.common.SortSupport;

/**
 * Sorts a table by the column whose header is clicked: a first click sorts in the table's default
 * direction, further clicks on the same column reverse it. destroy takes the sorter off again.
 */
class SortPanelImpl extends TableRowSorter<TableModel> implements SortSupport {

    private final PageColumnModel table;

    SortPanelImpl(PageColumnModel table) {
        super(table.getModel());
        this.table = table;
        table.setRowSorter(this);
    }

    /** Called by the table header on a click on the column. */
    @Override
    public void toggleSortOrder(int modelColumn) {
        if (!isSortable(modelColumn)) {
            return;
        }
        SortOrder order = table.sortAscByDefault() ? SortOrder.ASCENDING : SortOrder.DESCENDING;
        List<? extends RowSorter.SortKey> keys = getSortKeys();
        if (!keys.isEmpty() && keys.get(0).getColumn() == modelColumn) {
            order = keys.get(0).getSortOrder() == SortOrder.ASCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING;
        }
        setSortKeys(Collections.singletonList(new RowSorter.SortKey(modelColumn, order)));
    }

    @Override
    public void destroy() {
        if (table.getRowSorter() == this) {
            table.setRowSorter(null);
        }
    }
}
