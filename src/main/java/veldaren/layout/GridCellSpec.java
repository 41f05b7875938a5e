package veldaren.layout;

/**
 * Row and column sizing of a grid layout (see {@link LayoutSpec}).
 */
public class GridCellSpec extends TableLayoutSpec {

    public GridCellSpec(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }
}
