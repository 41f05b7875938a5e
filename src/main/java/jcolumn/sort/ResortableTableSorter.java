package jcolumn.sort;

/**
 * A table sorter that can sort its rows again after single rows changed, without a new sort
 * request.
 */
public interface ResortableTableSorter extends TableSorter {

    /** Sorts the rows again by the current sort. */
    void resort();
}
