package veldaren.layout;

/**
 * Table layout whose row and column sizing is reached as a {@link GridCellSpec}.
 */
public class GridCellLayout extends TableLayout {

    public GridCellLayout(int horizontalGap, int verticalGap, int rows, int columns) {
        super(horizontalGap, verticalGap, rows, columns);
    }

    @Override
    protected TableLayoutSpec createSpec(int rows, int columns) {
        return new GridCellSpec(rows, columns);
    }

    @Override
    public GridCellSpec getSpec() {
        return (GridCellSpec) super.getSpec();
    }
}
