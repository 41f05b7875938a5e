package jcolumn.sort;

/**
 * The header renderer sortable columns share: the title with the arrow of the column's sort.
 */
public class SortRenderer extends SortHeaderRenderer {
}
