package jtable.basic;

import java.awt.Point;

/** Decides whether two points are close enough to count as the same place, e.g. for a click. */
interface PointProximity {

    boolean isNear(Point p1, Point p2);
}
