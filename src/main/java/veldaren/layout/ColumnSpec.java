package veldaren.layout;

/**
 * View on the columns of a {@link LayoutSpec}.
 */
public class ColumnSpec {

    private final LayoutSpec spec;

    public ColumnSpec(LayoutSpec spec) {
        this.spec = spec;
    }

    /** Sets the mode and value of a column, without weight. */
    public void set(int index, int mode, int value) {
        spec.setColumn(index, mode, value, 0);
    }

    public void set(int index, int mode, int value, int weight) {
        spec.setColumn(index, mode, value, weight);
    }
}
