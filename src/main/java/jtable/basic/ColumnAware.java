package jtable.basic;

import java.awt.Rectangle;

/**
 * A column whose cells hold several components the user can step through, e.g. labels that act
 * as links; the table asks it how many there are and where each one lies.
 */
public interface ColumnAware
{
  /** The bounds of the component at the index in the lead cell, relative to the cell; null when there is none. */
  Rectangle getCellBounds(TableView<?> table, int index);

  /** How many components the lead cell holds. */
  int countComponents(TableView<?> table);

  /** How many components the cell at the column and row holds. */
  int countComponentsAt(TableView<?> table, int column, int row);
}
