package jtable.basic;

import java.awt.event.MouseEvent;

/**
 * A column that acts on clicks into its cells, such as a column of expand and collapse markers.
 */
public interface CellMouseHandler
{
  /**
   * Handles a click on the cell of the row.
   *
   * @return true when the click was handled and must go no further
   */
  @SuppressWarnings("rawtypes")
  boolean clickRow(CellContext context, Object row, MouseEvent event);
}
