package jclient;

import java.util.Collections;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.layout.IColumnType;

import veldaren.ContextMenu;

import trader.common.data.table.ColumnTable;
import trader.common.tag.Tags;

/**
 * Fills a column header's context menu for the column it is set to: sorting the table by the
 * column, up or down, and, where the layout lists the column in its family, removing it.
 */
class PortfolioTableModel {
    private final ContextMenu menu;
    private final ColumnTable table;
    private final IColumnType type;
    private Column column;

    PortfolioTableModel(final ContextMenu menu, final ColumnTable table, final IColumnType type) {
        this.menu = menu;
        this.table = table;
        this.type = type;
    }

    /** The column the menu acts on; the menu's items are rebuilt for it. */
    public void setColumn(final Column column) {
        this.column = column;
        menu.removeAll();
        if (column == null) {
            return;
        }
        final JMenuItem ascending = new JMenuItem(Tags.SORT_ASCENDING.getText());
        ascending.addActionListener(e -> sort(SortOrder.ASCENDING));
        menu.add(ascending);
        final JMenuItem descending = new JMenuItem(Tags.SORT_DESCENDING.getText());
        descending.addActionListener(e -> sort(SortOrder.DESCENDING));
        menu.add(descending);
        final Layout layout = table.columnLayout();
        if (layout != null && type.show(layout, column.getId())) {
            menu.addSeparator();
            final JMenuItem remove = new JMenuItem(Tags.REMOVE.getText() + " " + column.getTitle());
            remove.addActionListener(e -> ClientContext.getInstance().getLayoutServices().getColumnLayoutManager().removeColumn(table, this.column));
            menu.add(remove);
        }
    }

    public Column getColumn() {
        return column;
    }

    /** Sorts the table by the menu's column in the given order. */
    private void sort(final SortOrder order) {
        final JTable jtable = (JTable) table;
        final RowSorter<?> sorter = jtable.getRowSorter();
        if (sorter == null || column == null) {
            return;
        }
        for (int i = 0; i < jtable.getColumnCount(); i++) {
            if (jtable.getColumnModel().getColumn(i).getIdentifier() == column) {
                sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(jtable.convertColumnIndexToModel(i), order)));
                return;
            }
        }
    }

    /** Empties the menu and lets go of the column. */
    public void dispose() {
        menu.removeAll();
        column = null;
    }
}
