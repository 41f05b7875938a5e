/*
 * Places a component in a table-layout cell by passing every row, span and padding value unchanged
 * to TableConstraints.
 */
package veldaren.layout;

/**
 * Cell placement for the table layouts (see {@link TableConstraints}).
 */
public class CellConstraints extends TableConstraints {

    public CellConstraints(int row, int rowSpan, int column, int columnSpan) {
        super(row, rowSpan, column, columnSpan);
    }

    /**
     * Padding goes horizontal first, then vertical, in TableConstraints' own argument order.
     */
    public CellConstraints(int row, int rowSpan, int column, int columnSpan, int horizontalPadding, int verticalPadding) {
        super(row, rowSpan, column, columnSpan, horizontalPadding, verticalPadding);
    }
}
