package feature.optionseries;

import java.awt.Rectangle;

import javax.swing.JTable;

import feature.optionseries.trader.SeriesTrader;

import jclient.OrderRow;
import jclient.RowCollector;

import jcolumn.Column;

import jtable.active.ActiveTableModel;

import trader.common.data.table.TableColumnEntry;
import trader.option.data.OptionDataRowView;
import trader.option.gui.ExpandableRow;

/**
 * The rows of an option series table: the chain's strikes with their calls and puts, under the
 * columns of the series table model. While active (auto updating) the rows follow their live
 * changes; a user recentering the table makes it hold still. It also keeps what the strike
 * column draws: the colour scheme and steps of the strike shading, the rows highlighted, and
 * where the table was scrolled to.
 */
public class OptionSeriesTableModel extends OptionDataRowView implements ActiveTableModel {

    private final SeriesTableModel tableModel;
    private volatile SeriesTrader trader;
    private final OptionSeriesModel seriesModel;
    private volatile boolean autoUpdate;
    private volatile boolean showVolatility;
    private final java.util.Set<Integer> highlightedRows = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private volatile Rectangle scrollPosition;

    public OptionSeriesTableModel(SeriesTableModel tableModel, SeriesTrader trader, OptionSeriesModel seriesModel) {
        this.tableModel = tableModel;
        this.trader = trader;
        this.seriesModel = seriesModel;
        setTableView(tableModel);
    }

    /** The column of the table at the index; null past the last column. */
    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        if (column < 0 || column >= tableModel.getColumnCount()) {
            return null;
        }
        TableColumnEntry entry = tableModel.getColumnAt(column);
        return entry == null ? null : entry.getColumn();
    }

    /** The table column at the model index; null past the last column. */
    public TableColumnEntry getColumnEntry(int column) {
        return column < 0 || column >= tableModel.getColumnCount() ? null : tableModel.getColumnAt(column);
    }

    /** The column at the index for the row, as getColumnFor. */
    public Column getColumn(int column, int row, OrderRow rowValue) {
        return getColumnFor(column, row, rowValue);
    }

    /** The model of the series the rows show. */
    public OptionSeriesModel getSeriesModel() {
        return seriesModel;
    }

    /** The settings of the series the rows show. */
    public OptionSeriesConfig getSeriesSettings() {
        return seriesModel.getSettings();
    }

    /** The steps the strike column shades strikes by, from the series settings. */
    public OptionSeriesConfig getColorSettings() {
        return getSeriesSettings();
    }

    /** The colours the strike column shades strikes in. */
    public OptionSeriesHelpers.ColorStrikeScheme getColorScheme() {
        return getSeriesSettings().getColorScheme();
    }

    /** The model switched active and inactive: the rows themselves. */
    public ActiveTableModel getTableModel() {
        return this;
    }

    /** The trader whose series the rows show; null once destroyed. */
    public SeriesTrader getTrader() {
        return trader;
    }

    /** Follows or stops following the rows' live changes. */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        if (autoUpdate) {
            fireTableDataChanged();
        }
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    /** Active is auto updating: the table follows its rows again. */
    @Override
    public void setActive(boolean active) {
        setAutoUpdate(active);
    }

    /** Whether the option cells show implied volatility rather than prices. */
    @Override
    public boolean showsVolatility() {
        return showVolatility;
    }

    /** Switches the option cells between prices and implied volatility. */
    public void onVolatilityToggle() {
        showVolatility = !showVolatility;
        fireTableDataChanged();
    }

    /** Highlights the row at the index. */
    public void highlightRow(int row) {
        if (row >= 0) {
            highlightedRows.add(row);
            fireTableRowsUpdated(row, row);
        }
    }

    public boolean isRowHighlighted(int row) {
        return highlightedRows.contains(row);
    }

    /** Takes every row's highlight away. */
    public void clearHighlight() {
        if (!highlightedRows.isEmpty()) {
            highlightedRows.clear();
            fireTableDataChanged();
        }
    }

    /** Remembers where the table was scrolled to, to go back there after the rows change. */
    public void setScrollPosition(Rectangle position) {
        this.scrollPosition = position;
    }

    public Rectangle getScrollPosition() {
        return scrollPosition;
    }

    /** Forgets where the table was scrolled to: it starts at the top again. */
    public void resetScroll() {
        scrollPosition = null;
    }

    /** Draws every row again. */
    public void refreshRows() {
        int count = getRowCount();
        if (count > 0) {
            refreshRows(0, count - 1);
        } else {
            fireTableDataChanged();
        }
    }

    /**
     * Refreshes the rows from first to last (both included) of the table; with repaint, the table
     * draws them at once.
     */
    public void validateRows(JTable table, int first, int last, boolean repaint) {
        int count = getRowCount();
        if (count == 0 || first < 0) {
            return;
        }
        int to = Math.min(Math.max(first, last), count - 1);
        refreshRows(first, to);
        if (repaint && table != null) {
            Rectangle top = table.getCellRect(first, 0, true);
            Rectangle bottom = table.getCellRect(to, Math.max(0, table.getColumnCount() - 1), true);
            table.repaint(top.union(bottom));
        }
    }

    /** Expands or collapses every expandable row. */
    public void setAllExpanded(boolean expanded) {
        RowCollector<OrderRow> rows = new RowCollector<>();
        collectRows(rows);
        for (OrderRow row : rows) {
            if (row instanceof ExpandableRow && ((ExpandableRow) row).isExpanded() != expanded) {
                ((ExpandableRow) row).setExpanded(expanded);
            }
        }
        fireTableDataChanged();
    }

    @Override
    public void destroy() {
        trader = null;
        highlightedRows.clear();
        super.destroy();
    }
}
