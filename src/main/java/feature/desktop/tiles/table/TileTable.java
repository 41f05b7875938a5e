package feature.desktop.tiles.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.page.grouping.RowGroupFactory;
import jclient.popup.SortType;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.sort.SortController;
import jcolumn.sort.SortKey;
import jcolumn.sort.ToggleSortController;

import jtable.basic.PageColumnModel;
import jtable.row.BaseRowTable;

import pelbetec.selection.Context;

import jutils.StringUtils;

/**
 * Row model of a table shown in a desktop tile: it keeps the tile's sort (key, column and
 * direction), how often the table redraws and whether it streams, and lets subclasses decorate the
 * cells of their rows.
 */
public abstract class TileTable extends BaseRowTable {

    private final String layoutKey;
    private SortKey sortKey;
    private int sortColumnId = -1;
    private boolean sortAscending = true;
    private final SortController sortController = new ToggleSortController();
    private PageColumnModel tableView;
    private int frameRate;
    private boolean streaming = true;
    private boolean tileActive = true;

    /**
     * @param layoutKey the key the table's column layout is saved under
     */
    protected TileTable(String layoutKey) {
        this.layoutKey = layoutKey;
    }

    /** The selection context hotkeys act on for the table's rows. */
    public abstract Context getSelectionContext();

    /** The title of the tile showing the table. */
    public abstract String getTitle();

    /** The client settings the table reads and saves. */
    public ClientContext getEnvironment() {
        return getContext();
    }

    public String getLayoutKey() {
        return layoutKey;
    }

    /** Whether the table can be sorted by the key; any key by default. */
    public boolean isSortKeyEnabled(SortKey sortKey) {
        return sortKey != null;
    }

    /** Whether rows can be grouped by the sort key; off by default. */
    public boolean isGroupingSupported() {
        return false;
    }

    /** Whether groups of rows can be collapsed; off by default. */
    public boolean isCollapsible() {
        return false;
    }

    /**
     * A sort chosen from a menu: true when the table applied it itself. By default the table only
     * takes the key and leaves the sorting to the caller.
     */
    public boolean handleSort(SortKey sortKey, int order, SortType sortType) {
        if (sortKey != null && isSortKeyEnabled(sortKey)) {
            setSortKey(sortKey);
        }
        return false;
    }

    /** The factory of the row groups; null while rows are not grouped. */
    public RowGroupFactory getGroupFactory() {
        return null;
    }

    public SortKey getSortKey() {
        return sortKey;
    }

    public void setSortKey(SortKey sortKey) {
        this.sortKey = sortKey;
    }

    /** Applies the current sort key again. */
    public void refreshSortKey() {
        setSortKey(getSortKey());
    }

    /** The id of the column the rows are sorted by; -1 when none. */
    public int getSortColumnId() {
        return sortColumnId;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    /** Records the column the rows are sorted by and the direction. */
    public void setSortColumn(int columnId, boolean ascending) {
        this.sortColumnId = columnId;
        this.sortAscending = ascending;
    }

    /** What header clicks do to the sort. */
    public SortController getSortController() {
        return sortController;
    }

    /** The table showing the rows; null until one is made over the model. */
    public PageColumnModel getTableView() {
        return tableView;
    }

    public void setTableView(PageColumnModel tableView) {
        this.tableView = tableView;
    }

    /** The columns of the table, found by id; none while no layout is set. */
    public ColumnSet getColumnSet() {
        Layout layout = getLayout();
        return new ColumnSet(layout != null ? layout.getColumns() : null);
    }

    /** The columns of a table's layout, looked up by column id. */
    public static final class ColumnSet {
        private final Columns columns;

        ColumnSet(Columns columns) {
            this.columns = columns;
        }

        /** The column with the id; null when the layout has none. */
        public Column getColumn(int columnId) {
            return columns != null && columnId >= 0 ? columns.getById(columnId) : null;
        }
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        Layout layout = getLayout();
        return layout != null && column >= 0 && column < layout.getColumnCount() ? layout.getColumn(column) : null;
    }

    /** How many times a second the table redraws for updates. */
    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** Whether the rows follow live updates. */
    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isTileActive() {
        return tileActive;
    }

    /** The tile was shown or hidden; a tile shown again redraws its rows. */
    public void setTileActive(boolean active) {
        boolean wasActive = tileActive;
        tileActive = active;
        if (active && !wasActive) {
            fireTableDataChanged();
        }
    }

    /** The rows of the table, in model order. */
    public List<OrderRow> getTableRows() {
        List<OrderRow> rows = new ArrayList<>();
        for (int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow(i);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Replaces the rows of the table. */
    public void setTableRows(List<? extends OrderRow> rows) {
        setRows(rows);
    }

    @Override
    public void clearRows() {
        for (OrderRow row : getTableRows()) {
            disposeValue(row);
        }
        super.clearRows();
    }

    /** A value the table held is dropped; values other than rows are disposed. */
    protected void disposeValue(Object value) {
        if (value != null && !(value instanceof TableRow)) {
            StringUtils.destroyQuietly(value);
        }
    }

    @Override
    public void prepareRowCell(JTable table, Component renderer, OrderRow row, Column column, int rowIndex, int columnIndex, boolean selected, boolean hasFocus) {
        super.prepareRowCell(table, renderer, row, column, rowIndex, columnIndex, selected, hasFocus);
        decorateCell(table, renderer, row, column, rowIndex, columnIndex, selected, hasFocus);
    }

    /** Colours a cell of a row: selected rows in the table's selection colours. */
    public void decorateCell(JTable table, Component component, TableRow row, Column column, int rowIndex, int columnIndex, boolean selected, boolean focus) {
        if (table != null && selected) {
            component.setBackground(table.getSelectionBackground());
            component.setForeground(table.getSelectionForeground());
        }
    }
}
