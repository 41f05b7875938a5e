package jcolumn.sort;

/**
 * A column the sort menus can sort a table by: it gives the comparator for the table's rows.
 */
public interface SortableColumn<T> extends ComparatorFactory<T> {
}
