package jutils;

/**
 * Helper object a column family keeps for its columns; it holds no state of its own.
 */
public class ColumnHelper {
    public ColumnHelper() {
    }
}
