package jcolumn.sort;

/**
 * A sorter that orders rows by the position index it keeps for each row id.
 */
interface IndexedRowSorter {
}
