package veldaren.layout;

/**
 * Table layout with one cell by default.
 */
public class CellLayout extends TableLayout {

    public CellLayout() {
        super(0, 0, 1, 1);
    }

    public CellLayout(int horizontalGap, int verticalGap, int rows, int columns) {
        super(horizontalGap, verticalGap, rows, columns);
    }
}
