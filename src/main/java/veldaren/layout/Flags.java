package veldaren.layout;

/**
 * Cell placement for the table layouts (see {@link TableConstraints}).
 */
public class Flags extends TableConstraints {

    public Flags(int row, int rowSpan, int column, int columnSpan) {
        super(row, rowSpan, column, columnSpan);
    }

    public Flags(int row, int rowSpan, int column, int columnSpan, int horizontalPadding, int verticalPadding) {
        super(row, rowSpan, column, columnSpan, horizontalPadding, verticalPadding);
    }
}
