package jtable.basic;

import java.awt.event.MouseEvent;

/**
 * A column that reacts to the mouse in its cells, e.g. one drawing buttons: the table passes it
 * each press and release, and asks it whether a value's cell is the one being pressed.
 */
public interface TableColumnHandler
{
  /** The mouse was pressed (pressed true) or released over the cell holding the value. */
  void handleMouse(TableView<?> table, boolean pressed, Object value, MouseEvent event);

  /** Whether the cell of the value is the one currently pressed. */
  boolean isPressedFor(Object value);

  /** Whether the event hits the same part of the value's cell as the press did. */
  boolean isTargetOf(Object value, MouseEvent event);
}
