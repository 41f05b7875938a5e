package qmor.tickdot;

/**
 * The tick dot a cell renderer is told to draw beside its text.
 */
public interface TickDotStyle extends TickDotProvider {
}
