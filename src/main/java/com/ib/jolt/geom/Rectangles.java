package com.ib.jolt.geom;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Helpers for rectangles; setters change the rectangle in place and keep its size.
 */
public final class Rectangles {

  private Rectangles() {
  }

  public static Rectangle2D copy(final Rectangle2D r) {
    return r == null ? null : (Rectangle2D) r.clone();
  }

  /** Inside or on the border; a null rectangle contains nothing. */
  public static boolean contains(final Rectangle2D r, final double x, final double y) {
    return r != null && x >= r.getMinX() && x <= r.getMaxX() && y >= r.getMinY() && y <= r.getMaxY();
  }

  public static boolean contains(final Rectangle2D r, final Point2D p) {
    return p != null && contains(r, p.getX(), p.getY());
  }

  public static void setX(final Rectangle2D r, final double x) {
    r.setRect(x, r.getY(), r.getWidth(), r.getHeight());
  }

  public static void setY(final Rectangle2D r, final double y) {
    r.setRect(r.getX(), y, r.getWidth(), r.getHeight());
  }

  /** The rectangle with rounded corners of the given arc. */
  public static RoundRectangle2D round(final Rectangle2D r, final double arc) {
    return new RoundRectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight(), arc, arc);
  }
}
