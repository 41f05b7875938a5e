package veldaren.layout;

/**
 * Cell placement for the table layouts: row, row span, column, column span and the padding kept
 * around the component (see {@link TableConstraints}).
 */
public class CellPlacement extends TableConstraints {

    public CellPlacement(int row, int rowSpan, int column, int columnSpan) {
        super(row, rowSpan, column, columnSpan);
    }

    public CellPlacement(int row, int rowSpan, int column, int columnSpan, int horizontalPadding, int verticalPadding) {
        super(row, rowSpan, column, columnSpan, horizontalPadding, verticalPadding);
    }
}
