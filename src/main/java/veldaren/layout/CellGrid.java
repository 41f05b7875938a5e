package veldaren.layout;

/**
 * Row and column sizing of a grid layout (see {@link LayoutSpec}).
 */
public class CellGrid extends TableLayoutSpec {

    public CellGrid(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }
}
