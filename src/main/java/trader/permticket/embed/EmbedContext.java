package trader.permticket.embed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * Where an embedded component is placed over a ticket: an anchor point and the horizontal bounds
 * (left and right edges) of the cell it belongs to, in the coordinates of one component.
 */
public final class EmbedContext {
  private final Point anchor;
  private final int left;
  private final int right;

  public EmbedContext(Point anchor, int left, int right) {
    this.anchor = anchor == null ? new Point(0, 0) : new Point(anchor);
    this.left = left;
    this.right = right;
  }

  /** Anchor at x on the top edge. */
  public EmbedContext(int x, int left, int right) {
    this(new Point(x, 0), left, right);
  }

  public Point getAnchor() {
    return new Point(anchor);
  }

  public int getLeft() {
    return left;
  }

  public int getRight() {
    return right;
  }

  public int getWidth() {
    return right - left;
  }

  /** The same context converted from the coordinates of one component into another's. */
  public EmbedContext relativeTo(Component from, Component to) {
    Point a = SwingUtilities.convertPoint(from, anchor, to);
    int dx = a.x - anchor.x;
    return new EmbedContext(a, left + dx, right + dx);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EmbedContext)) return false;
    EmbedContext other = (EmbedContext) o;
    return left == other.left && right == other.right && anchor.equals(other.anchor);
  }

  @Override
  public int hashCode() {
    return (anchor.hashCode() * 31 + left) * 31 + right;
  }

  @Override
  public String toString() {
    return "EmbedContext[anchor=" + anchor.x + "," + anchor.y + " left=" + left + " right=" + right + "]";
  }
}
