package veldaren;

import java.awt.Color;

import qmor.tickdot.TickDot;
import qmor.tickdot.TickDotLocation;

/**
 * Supplies the tick dot a cell shows: where it sits, its color and its kind.
 */
public interface TickDotSource {

    TickDotLocation getLocation();

    Color getColor();

    TickDot getTickDot();
}
