package jtable.basic;

/**
 * The row selection of a table, handed to the sorter so the selected rows stay selected while
 * the rows are sorted.
 */
public interface SelectionModel
{
}
