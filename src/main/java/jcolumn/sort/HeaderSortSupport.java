package jcolumn.sort;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import twslaunch.trader.common.SortSupport;

/**
 * Sorts a table that sorts its own rows: a click on a column header makes the column the model's
 * sort column, a further click on the same column reverses the direction, and the table is told to
 * sort. destroy takes the header listener off again.
 */
class HeaderSortSupport<T extends JTable & Sortable> extends MouseAdapter implements SortSupport {

    private final T table;
    private final JTableHeader header;

    HeaderSortSupport(T table) {
        this.table = table;
        this.header = table.getTableHeader();
        if (header != null) {
            header.addMouseListener(this);
        }
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void mouseClicked(MouseEvent e) {
        if (header == null || !(table.getModel() instanceof SortContext)) {
            return;
        }
        int viewColumn = header.columnAtPoint(e.getPoint());
        if (viewColumn < 0) {
            return;
        }
        SortContext model = (SortContext) table.getModel();
        ComparatorFactory column = model.comparatorAt(table.convertColumnIndexToModel(viewColumn));
        if (column == null || column == ComparatorFactory.NOOP_SORTER) {
            return;
        }
        MissingContractDetailsColumn data = model.getColumnData();
        if (data == null) {
            data = new MissingContractDetailsColumn(column, model);
            model.setColumnData(data);
            data.apply(true, false);
        } else if (data.matches(column, model)) {
            data.apply(!data.isAscending(), false);
        } else {
            data.rebuild(model, column);
            data.apply(true, false);
        }
        table.sort();
        header.repaint();
    }

    @Override
    public void destroy() {
        if (header != null) {
            header.removeMouseListener(this);
        }
    }
}
