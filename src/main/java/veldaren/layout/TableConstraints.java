package veldaren.layout;

/**
 * Place of a component in a {@link TableLayout}: first row and column, how many rows and columns
 * it spans, and the padding (pixels) kept between the component and its cell on each side.
 */
public class TableConstraints {

    private final int row;
    private final int rowSpan;
    private final int column;
    private final int columnSpan;
    private final int horizontalPadding;
    private final int verticalPadding;

    public TableConstraints(int row, int rowSpan, int column, int columnSpan) {
        this(row, rowSpan, column, columnSpan, 0, 0);
    }

    public TableConstraints(int row, int rowSpan, int column, int columnSpan, int horizontalPadding,
            int verticalPadding) {
        this.row = Math.max(0, row);
        this.rowSpan = Math.max(1, rowSpan);
        this.column = Math.max(0, column);
        this.columnSpan = Math.max(1, columnSpan);
        this.horizontalPadding = Math.max(0, horizontalPadding);
        this.verticalPadding = Math.max(0, verticalPadding);
    }

    public int getRow() {
        return row;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumn() {
        return column;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getLastRow() {
        return row + rowSpan - 1;
    }

    public int getLastColumn() {
        return column + columnSpan - 1;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    @Override
    public String toString() {
        return "row " + row + "+" + rowSpan + " column " + column + "+" + columnSpan + " padding "
                + horizontalPadding + "x" + verticalPadding;
    }
}
