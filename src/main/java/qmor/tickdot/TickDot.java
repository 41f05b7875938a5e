package qmor.tickdot;

import java.awt.Color;

/**
 * A tick dot as a source hands it to a renderer: where it sits, its shape and color.
 */
public interface TickDot {
    TickDotLocation getLocation();

    default TickDotShape getShape() {
        return TickDotShape.ORB;
    }

    default Color getColor() {
        return null;
    }
}
