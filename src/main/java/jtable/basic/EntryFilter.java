package jtable.basic;

/**
 * Ends a table's cell editing when the editor loses focus to a component outside the table; a
 * table without one keeps its editor open.
 */
public interface EntryFilter
{
}
