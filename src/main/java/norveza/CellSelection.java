package norveza;

import norveza.order.PricePoint;

/**
 * The cell the user works on in the click trader ladder: its column, the row a drag started from
 * (the source) and the row it is on now (the target), and the price point chosen in the source
 * cell. Row and column indexes are model indexes; -1 where there is none.
 */
public class CellSelection {

    /** Nothing selected. */
    public static final CellSelection NONE = new CellSelection(null, -1, null, -1, null, -1, null);

    private final Object column;
    private final int columnIndex;
    private final ClickTraderRow sourceRow;
    private final int sourceRowIndex;
    private final ClickTraderRow targetRow;
    private final int targetRowIndex;
    private final PricePoint pricePoint;

    public CellSelection(Object column, int columnIndex, ClickTraderRow sourceRow, int sourceRowIndex,
                         ClickTraderRow targetRow, int targetRowIndex, PricePoint pricePoint) {
        this.column = column;
        this.columnIndex = columnIndex;
        this.sourceRow = sourceRow;
        this.sourceRowIndex = sourceRowIndex;
        this.targetRow = targetRow;
        this.targetRowIndex = targetRowIndex;
        this.pricePoint = pricePoint;
    }

    /** The column of the selected cell; null when no column is selected. */
    public Object getColumn() {
        return column;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    /** The row the drag started from; null before any drag. */
    public ClickTraderRow getSourceRow() {
        return sourceRow;
    }

    public int getSourceRowIndex() {
        return sourceRowIndex;
    }

    /** The row of the selected cell; null when no row is selected. */
    public ClickTraderRow getTargetRow() {
        return targetRow;
    }

    public int getTargetRowIndex() {
        return targetRowIndex;
    }

    /** The price point chosen in the source cell; null when none is. */
    public PricePoint getPricePoint() {
        return pricePoint;
    }

    @Override
    public String toString() {
        return "CellSelection[column " + columnIndex + ", source " + sourceRowIndex + ", target " + targetRowIndex
               + (pricePoint != null ? ", " + pricePoint : "") + "]";
    }
}
