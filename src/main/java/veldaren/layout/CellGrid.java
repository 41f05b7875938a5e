package veldaren.layout;

/**
 * Row and column sizing of a grid layout (see {@link LayoutSpec}).
 */
public class CellGrid extends TableLayoutSpec {

    public CellGrid(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    /** Sets the mode and value of the row the cells fill, without weight. */
    public void setFill(int row, int mode, int value) {
        setRowSpec(row, mode, value);
    }
}
