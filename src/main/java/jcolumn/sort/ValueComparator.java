package jcolumn.sort;

import java.util.Comparator;

import jclient.TableRow;

/**
 * Orders rows by a number computed for each row, smallest first; rows without one
 * (Double.MAX_VALUE) come last. Subclasses may compare absolute values when asked to.
 */
public abstract class ValueComparator implements Comparator<TableRow> {

    private boolean absoluteValues;

    /** The row's value; Double.MAX_VALUE when it has none. */
    public abstract double getComparableValue(TableRow row);

    /** Whether negative values compare by their size. */
    protected boolean useAbsoluteValues() {
        return absoluteValues;
    }

    public void setUseAbsoluteValues(boolean absoluteValues) {
        this.absoluteValues = absoluteValues;
    }

    @Override
    public int compare(TableRow o1, TableRow o2) {
        double v1 = o1 == null ? Double.MAX_VALUE : getComparableValue(o1);
        double v2 = o2 == null ? Double.MAX_VALUE : getComparableValue(o2);
        return Double.compare(v1, v2);
    }
}
