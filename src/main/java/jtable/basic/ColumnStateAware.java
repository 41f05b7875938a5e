package jtable.basic;

/**
 * Marks a column that keeps state of its own (e.g. the column it wraps) which must follow the
 * column when the layout is saved or copied.
 */
public interface ColumnStateAware
{
}
