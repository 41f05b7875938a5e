package feature.blotter.tickets.history;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * The header of a history table: the user may resize its columns, whose widths the table then
 * keeps, but not move them, as the column set gives their order.
 */
class ResizableTableHeader extends JTableHeader {

    ResizableTableHeader(final HistoryTable table, final TableColumnModel columns) {
        super(columns);
        setTable(table);
        setResizingAllowed(true);
        setReorderingAllowed(false);
    }
}
