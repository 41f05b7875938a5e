package jtable.basic;

import java.awt.event.MouseEvent;

/**
 * Tells mouse events apart by kind, so a cell can react only to the kinds it handles, e.g. a
 * tooltip only to moves and hovers. Kinds are bits and may be combined.
 */
public final class MouseEventFilter
{
  /** A click of a button. */
  public static final int CLICK = 1;
  /** A move of the mouse over the cell. */
  public static final int MOVE = 2;
  /** A press or release of a button. */
  public static final int PRESS = 4;
  /** The mouse entering or leaving the cell. */
  public static final int HOVER = 8;
  /** A move with a button held down. */
  public static final int DRAG = 16;

  private MouseEventFilter()
  {
  }

  /** The kind bit of the event; 0 for none or an event of no known kind. */
  public static int kindOf(MouseEvent event)
  {
    if (event == null)
    {
      return 0;
    }
    switch (event.getID())
    {
      case MouseEvent.MOUSE_CLICKED:
        return CLICK;
      case MouseEvent.MOUSE_MOVED:
        return MOVE;
      case MouseEvent.MOUSE_PRESSED:
      case MouseEvent.MOUSE_RELEASED:
        return PRESS;
      case MouseEvent.MOUSE_ENTERED:
      case MouseEvent.MOUSE_EXITED:
        return HOVER;
      case MouseEvent.MOUSE_DRAGGED:
        return DRAG;
      default:
        return 0;
    }
  }

  /** Whether the event is of one of the kinds (bits of CLICK, MOVE, PRESS, HOVER and DRAG). */
  public static boolean accepts(MouseEvent event, int kind)
  {
    return (kindOf(event) & kind) != 0;
  }
}
