/*
 * Copies the spec array on the way in and on the way out (the specs themselves are shared), so
 * neither side's array edits reach the other; null gives an empty list.
 */
package jcolumn;

import java.util.Arrays;

/**
 * A fixed list of column specs a column is listed under.
 */
public class BrList implements ColumnCategory {

    private final ColumnSpec[] specs;

    public BrList(ColumnSpec... specs) {
        this.specs = specs == null ? new ColumnSpec[0] : specs.clone();
    }

    @Override
    public ColumnSpec[] getSpecs() {
        return specs.clone();
    }

    public int size() {
        return specs.length;
    }

    public ColumnSpec get(int index) {
        // An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
        return specs[index];
    }

    @Override
    public String toString() {
        return Arrays.toString(specs);
    }
}
