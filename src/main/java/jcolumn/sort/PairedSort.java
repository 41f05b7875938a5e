package jcolumn.sort;

/**
 * Marks a scored column whose rows of equal score keep a paired order.
 */
public interface PairedSort {
}
