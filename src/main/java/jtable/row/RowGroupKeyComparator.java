package jtable.row;

import java.util.Comparator;

import jcolumn.sort.SortDirection;

/**
 * Orders row groups. The directions are settable because one comparator is shared by the tables
 * that sort grouped rows, and each sets its own directions before comparing.
 */
public interface RowGroupKeyComparator extends Comparator<RowGroup>
{
  void setPrimaryDirection(SortDirection direction);

  void setSecondaryDirection(SortDirection direction);
}
