package jcolumn;

/**
 * Where a layout keeps the columns a view position may map to.
 */
public final class FlexibleColumnMap {

    private FlexibleColumnMap() {
    }

    /** The column lists of a layout: ticker, order and ticket columns. */
    public enum ColumnType {
        TICKER,
        ORDER,
        TICKET;

        /** The layout's columns of this type. */
        public Columns getColumns(Layout layout) {
            switch (this) {
                case TICKER:
                    return layout.tickerColumns();
                case ORDER:
                    return layout.orderColumns();
                default:
                    return layout.getColumns();
            }
        }
    }
}
