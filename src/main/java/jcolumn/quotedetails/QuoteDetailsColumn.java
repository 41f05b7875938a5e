package jcolumn.quotedetails;

import trader.common.tag.Tag;

/**
 * A column that may be placed in a quote details section; its tag names it in the section
 * editor.
 */
public interface QuoteDetailsColumn {

    Tag getTag();

    /** The tag naming the column in quote details; its own tag unless it names another. */
    default Tag getQuoteDetailsTag() {
        return getTag();
    }

    /** Whether the column shows a value for the row: any row with a contract unless a column says otherwise. */
    default boolean isShownFor(jclient.ChildOrder row) {
        return row != null && !jclient.Contract2.isEmpty(row.getContract());
    }

    /** The sub-columns whose values the column shows together; none for a column of one value. */
    default jcolumn.Columns getColumns() {
        return new jcolumn.TickerColumns();
    }

    /** Whether the column shows price performance values. */
    default boolean isPerformanceColumn() {
        return false;
    }

    /** The title of a sub-column shown above its value in a performance row. */
    default javax.swing.JComponent createHeaderComponent(jcolumn.Column column, trader.quotedetails.QuoteDetailsObserver row) {
        return HeaderLabelFactory.createLabel(column.getHeaderText());
    }

    /** The title cell of a sub-column, for a row laid out with titles over values. */
    default java.awt.Component createCell(jcolumn.Column column, trader.quotedetails.RowData row) {
        if (row instanceof trader.quotedetails.QuoteDetailsObserver) {
            return createHeaderComponent(column, (trader.quotedetails.QuoteDetailsObserver) row);
        }
        return HeaderLabelFactory.createLabel(column.getHeaderText());
    }

    /**
     * A row of the column was laid out with titles over values: the table column is widened to
     * what the laid out labels need, never narrowed.
     */
    default void configure(jtable.basic.CellContext context, veldaren.table.sparse.SparseCellRenderer renderer, RowLayout rowLayout) {
        if (context == null || context.getTable() == null || context.getColumn() < 0
                || context.getColumn() >= context.getTable().getColumnCount()) {
            return;
        }
        int needed = Math.max(rowLayout.getPreferredWidth(), rowLayout.getLabelColumn().getPreferredSize().width);
        javax.swing.table.TableColumn tableColumn = context.getTable().getColumnModel().getColumn(context.getColumn());
        if (tableColumn.getPreferredWidth() < needed) {
            tableColumn.setPreferredWidth(needed);
        }
    }
}
