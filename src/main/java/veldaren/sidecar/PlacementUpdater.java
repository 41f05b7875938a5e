package veldaren.sidecar;

/**
 * A sidecar placement that caches positions and must recompute them when asked.
 */
public interface PlacementUpdater {

    /** Drops cached positions. */
    void invalidate();

    /** Makes the next placement compute its positions afresh. */
    default void update() {
        invalidate();
    }
}
