package jcolumn;

/**
 * A grouping a column belongs to in the column chooser: one spec, or a list of them.
 */
public interface ColumnCategory {

    /** The specs this category stands for, in their given order. */
    ColumnSpec[] getSpecs();

    /** True when the spec is one of this category's specs. */
    default boolean contains(ColumnSpec spec) {
        for (ColumnSpec s : getSpecs()) {
            if (s == spec) {
                return true;
            }
        }
        return false;
    }

    /** The first spec, which decides where the column is listed. */
    default ColumnSpec getPrimarySpec() {
        ColumnSpec[] specs = getSpecs();
        return specs.length == 0 ? ColumnSpecs.NONE : specs[0];
    }
}
