/*
 * With flags present, both coordinates must differ by at most 2: (10,10) and (12,12) pass, (10,10)
 * and (12,13) fail; without flags only x is compared.
 */
package jtable.basic;

import java.awt.Point;

final class PointNearnessChecker implements PointProximity {

    private final static int TOLERANCE = 2;

    @Override
    public boolean isNear(Point _p1, Point _p2) {
        int[] cellFlags = CellContext.getFlags();
        int distance = Math.abs(_p1.x - _p2.x);
        if (cellFlags != null) {
            if (distance > TOLERANCE) {
                return false;
            }
            distance = Math.abs(_p1.y - _p2.y);
        }
        return distance <= TOLERANCE;
    }
}
