package jtable.basic;

/**
 * Marks a column whose cells depend on the row they are drawn for, so the table hands each cell
 * its own row rather than sharing one rendered value down the column.
 */
public interface RowAware
{
}
