package jcolumn.model;

/**
 * How a change made from a column reaches the order it edits.
 */
public enum UpdateMode {
    /** The change is applied the usual way: the order is updated and its listeners are told. */
    DEFAULT
}
