package veldaren.layout;

/**
 * Cell placement for the table layouts (see {@link TableConstraints}).
 */
public class GridCellConstraints extends TableConstraints {

    /** One cell at the top left, no padding. */
    public static final GridCellConstraints DEFAULT = new GridCellConstraints(0, 1, 0, 1);

    public GridCellConstraints(int row, int rowSpan, int column, int columnSpan) {
        super(row, rowSpan, column, columnSpan);
    }

    public GridCellConstraints(int row, int rowSpan, int column, int columnSpan, int horizontalPadding, int verticalPadding) {
        super(row, rowSpan, column, columnSpan, horizontalPadding, verticalPadding);
    }
}
