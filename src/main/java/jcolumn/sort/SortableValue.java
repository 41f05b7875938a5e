package jcolumn.sort;

/** Marks a column whose rows sort by the numeric value of their cells rather than by the text shown. */
public interface SortableValue {
}
