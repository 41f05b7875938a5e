package qmor.tickdot;

/**
 * The tick dot a multi-line renderer hands on to its default renderer.
 */
public interface TickDotType extends TickDotStyle {
}
