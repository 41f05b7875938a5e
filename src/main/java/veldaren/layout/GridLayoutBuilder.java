package veldaren.layout;

/**
 * Grid layout whose rows and columns are set up through {@link #constraints()} before the
 * components are added with their {@link GridCellConstraints}.
 */
public class GridLayoutBuilder extends GridCellLayout {

    public GridLayoutBuilder(int horizontalGap, int verticalGap) {
        super(horizontalGap, verticalGap, 1, 1);
    }

    /** The row and column sizing; tracks named there are added as needed. */
    public GridCellSpec constraints() {
        return getSpec();
    }
}
