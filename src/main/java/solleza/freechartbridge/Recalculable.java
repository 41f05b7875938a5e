package solleza.freechartbridge;

/**
 * Something whose values are computed from a series and can be computed again from scratch.
 */
public interface Recalculable
{
    /** Drops the computed values and computes them again. */
    void recalculate();
}
