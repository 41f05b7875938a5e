package qmor.tickdot;

/**
 * Supplies the dot a layered renderer draws beside its text.
 */
public interface TickDotProvider {
    /** True while the dot is to be drawn. */
    boolean isVisible();
}
