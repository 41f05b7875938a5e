package jcolumn.sort;

/**
 * The kind of sort a comparator applies (sorted, unsorted ...); the sort kinds of the pages
 * implement it.
 */
public interface SortInfo {
}
