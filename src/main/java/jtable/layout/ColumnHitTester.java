package jtable.layout;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

import jcolumn.Column;

/**
 * A column sizing strategy that can tell which layout column is under the mouse, e.g. where the
 * strategy lays out columns the table's own column model does not know.
 */
public interface ColumnHitTester
{
  /** The layout column at the event's point in the table; null when there is none. */
  Column columnAt(MouseEvent e, JTable table);
}
