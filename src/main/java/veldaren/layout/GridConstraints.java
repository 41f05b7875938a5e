package veldaren.layout;

/**
 * Place of a component in a grid layout such as {@link LayoutFlags}: first row and column, the
 * rows and columns it spans, and the padding (pixels) around it in its cell, horizontal then
 * vertical.
 */
public class GridConstraints extends TableConstraints {

    public GridConstraints(int row, int rowSpan, int column, int columnSpan, int horizontalPadding,
            int verticalPadding) {
        super(row, rowSpan, column, columnSpan, horizontalPadding, verticalPadding);
    }
}
