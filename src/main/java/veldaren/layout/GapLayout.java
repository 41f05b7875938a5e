package veldaren.layout;

/**
 * The gap layout of {@link veldaren.GapLayout} under this package: a row with the given gap
 * between components, or a column when the axis says so.
 */
public class GapLayout extends veldaren.GapLayout {

    public GapLayout(int gap) {
        super(gap);
    }

    public GapLayout(int gap, int axis) {
        super(gap, axis);
    }
}
