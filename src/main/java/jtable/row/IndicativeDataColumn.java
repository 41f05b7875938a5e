package jtable.row;

/**
 * An order of row groups with settable directions; the row comparator of grouped tables is one.
 */
public interface IndicativeDataColumn extends RowGroupKeyComparator {
}
