package jcolumn.sort;

/**
 * Sorts rows by a number a column computes for each row, smallest first; rows without a value
 * (Double.MAX_VALUE) come last.
 */
public abstract class ValueSorter extends DoubleValueComparator {
}
