package jcolumn.sort;

import java.util.Comparator;

import jclient.TableRow;

/**
 * Orders the rows of a table by one column's value.
 */
public interface RowComparator extends Comparator<TableRow> {
}
