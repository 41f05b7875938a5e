package veldaren.layout;

/**
 * Table layout whose row and column sizing is reached as a {@link CellGrid}.
 */
public class LayoutFlags extends TableLayout {

    /** Shared option flags of the grid layouts; non-null from the start, so the first layout pass is full too. */
    private static volatile int[] flags = new int[4];

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    public LayoutFlags(int horizontalGap, int verticalGap, int rows, int columns) {
        super(horizontalGap, verticalGap, rows, columns);
    }

    @Override
    protected TableLayoutSpec createSpec(int rows, int columns) {
        return new CellGrid(rows, columns);
    }

    /** Whether the cells stretch to fill the parent. */
    public void setFlag(boolean stretch) {
        setStretch(stretch);
    }

    public CellGrid getGrid() {
        return (CellGrid) getSpec();
    }

    public CellGrid getCellGrid() {
        return getGrid();
    }

    /** The row and column sizing rules of the layout; the same as getGrid. */
    public CellGrid getRules() {
        return getGrid();
    }
}
