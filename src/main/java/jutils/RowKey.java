package jutils;

/**
 * The key a table keeps its rows under; keys are ordered so rows keep a stable order.
 */
public interface RowKey extends Comparable<RowKey> {
}
