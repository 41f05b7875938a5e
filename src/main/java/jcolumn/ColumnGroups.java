package jcolumn;

/**
 * Column id groups that several layouts add together.
 */
public final class ColumnGroups {

    /**
     * The columns of the mosaic layout beside its leading column: the ids it shows by default
     * (3004, 3321) and those it gives fixed widths.
     */
    public static final int[] MOSAIC_COLUMNS = { 3692, 3004, 3321, 3090, 3210, 3211, 3131, 3274, 3304 };

    private ColumnGroups() {
    }
}
