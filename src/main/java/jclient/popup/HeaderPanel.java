package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

import jclient.BlotterComponent;
import jclient.CustomTable;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.sort.ColumnSorter;
import jcolumn.sort.RowSortStrategy;
import jcolumn.sort.SortableModel;

/**
 * Action of a sort menu item: applies the item's sort type to the page of the table it was last
 * shown for, by the item's column, when the table's model takes the item's row strategy.
 */
class HeaderPanel implements ActionListener {

    private final SortMenuItem item;
    private final RowSortStrategy strategy;

    HeaderPanel(SortMenuItem item, RowSortStrategy strategy) {
        this.item = item;
        this.strategy = strategy;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CustomTable table = SortMenuItem.tableOf(item);
        Column column = item.getColumn();
        if (table == null || column == null || (table.getModel() instanceof SortableModel
                && !((SortableModel) table.getModel()).supports(strategy))) {
            return;
        }
        BlotterComponent page = table.page();
        if (page == null || !(page.getSorter() instanceof ColumnSorter)) {
            return;
        }
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        SortType type = item.getType();
        ColumnSorter sorter = (ColumnSorter) page.getSorter();
        // Turning sorting off only resets the sorter; other types sort the rows by the column.
        if (sorter.setSort(type, item.getSecondaryType(), page.getRows(), column) && !type.deactivate()) {
            Comparator<OrderRow> order = column.getComparator(null);
            // Descending reverses the values only; rows without a value stay last either way.
            Comparator<OrderRow> descending = (a, b) -> column.getValue(a) == null || column.getValue(b) == null
                    ? order.compare(a, b) : order.compare(b, a);
            sorter.sort(column, type == SortType.DESCENDING ? descending : order);
        }
        SortMenuItem.getLogger().trace("sorted {} by {}", type, column);
    }
}
