package veldaren.layout;

/**
 * Cell placement for the table layouts (see {@link TableConstraints}).
 */
public class Cell extends TableConstraints {

    public Cell(int row, int rowSpan, int column, int columnSpan) {
        super(row, rowSpan, column, columnSpan);
    }

    public Cell(int row, int rowSpan, int column, int columnSpan, int horizontalPadding, int verticalPadding) {
        super(row, rowSpan, column, columnSpan, horizontalPadding, verticalPadding);
    }
}
