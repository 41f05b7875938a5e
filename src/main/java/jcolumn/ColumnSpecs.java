package jcolumn;

/**
 * Specs with a special meaning: none at all, excluded from the chooser, and a few single-column
 * specs.
 */
public final class ColumnSpecs {

    private ColumnSpecs() {
    }

    /** No spec; ColumnSpec.isNotNone is false for it. */
    public static final ColumnSpec NONE = new ColumnSpec(-1, "");

    /** Columns never offered in the chooser. */
    public static final ColumnSpec EXCLUDED = new ColumnSpec(Integer.MAX_VALUE, "Excluded");

    public static final ColumnSpec AVG_VOL_1_MIN = new ColumnSpec(2000, "Avg Vol 1 Min");

    public static final ColumnSpec BASIS_POINTS = new ColumnSpec(2010, "Basis Points");
}
