package qmor.tickdot;

/**
 * Column-wide tick dot facts a price renderer uses to lay out its text.
 */
public interface TickDotInfo {
    /** The width left for the text when the column reserves room for the dot. */
    int columnMaxWidth(int availableWidth);
}
