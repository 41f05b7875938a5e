package jtable.basic;

/**
 * Marks a column that renders its cells itself, rather than through the table's renderer for the
 * value's class.
 */
public interface CellRenderingColumn
{
}
