package veldaren.layout;

/**
 * Table layout of a fixed grid of cells whose column sizing is set through
 * {@link #getColumnSpec()}, e.g. a renderer laying out price, label and size columns.
 */
public class CellGridLayout extends TableLayout {

    public CellGridLayout(int horizontalGap, int verticalGap, int rows, int columns) {
        super(horizontalGap, verticalGap, rows, columns);
    }

    @Override
    protected TableLayoutSpec createSpec(int rows, int columns) {
        return new CellGrid(rows, columns);
    }

    /** The sizing of the grid's columns: mode and value per column index. */
    public ColumnSpec getColumnSpec() {
        return columns();
    }
}
