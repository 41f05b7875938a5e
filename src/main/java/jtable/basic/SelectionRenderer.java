package jtable.basic;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Paints the border around the selected cells of a table; the border takes the table's
 * selection colour unless an implementation picks another.
 */
public interface SelectionRenderer extends BorderPainter
{
  /** The colour of the selection border of the table. */
  default Color getSelectionColor(JTable table)
  {
    Color selection = table.getSelectionBackground();
    return selection == null ? table.getForeground() : selection.darker();
  }
}
