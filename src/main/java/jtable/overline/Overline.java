package jtable.overline;

import jtable.jtsrow.Row;

/**
 * Bar drawn above the rows of a table that lack data of one type, such as market data the user
 * has no permission for.
 */
public interface Overline<R extends Row>
{
  /** The kind of data the overline stands for; an overline writes this or getOverlineDataType. */
  default OverlineDataType getDataType()
  {
    return getOverlineDataType();
  }

  /** Same as getDataType. */
  default OverlineDataType getOverlineDataType()
  {
    return getDataType();
  }

  /** The builder the overline was made by. */
  OverlineBuilder<R> getBuilder();

  /** True when the overline is drawn for the row. */
  boolean accepts(R row);

  /** Takes the row's current data into account. */
  void apply(R row);

  /** Marks the row with the id as covered or not; with updateUI the overline repaints. */
  void setValue(int rowId, boolean updateUI);

  /** Adds or refreshes the row; allowRecreate lets the overline rebuild itself for it. */
  void setRow(R row, boolean allowRecreate);

  /** Told when the row at the index changed. */
  void onRowChanged(int index);

  /** Told once the overline is placed on its table. */
  void onAddedToTable();

  /** Lays the overline out again over the current rows. */
  void update();

  void setMaxHeight(int height);

  /** Number of row bands the overline covers. */
  int getDepth();

  void destroy();

  /** Takes the overline off its table; the same as destroy unless an overline keeps state. */
  default void close()
  {
    destroy();
  }
}
