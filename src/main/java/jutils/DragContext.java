package jutils;

import java.awt.Point;

/**
 * The drag in progress: where the mouse is; set by the drop target while dragging.
 */
public final class DragContext {
  private static volatile DragContext current;

  private final Point location;

  public DragContext(Point location) {
    this.location = location;
  }

  /** The drag in progress, or null when nothing is dragged. */
  public static DragContext getCurrent() {
    return current;
  }

  public static void setCurrent(DragContext drag) {
    current = drag;
  }

  public Point getLocation() {
    return new Point(location);
  }
}
