package veldaren.sidecar;

/**
 * A sidecar placement that caches positions and must recompute them when asked.
 */
public interface PlacementUpdater extends PortfolioObserver {

    /** Drops cached positions. */
    @Override
    void invalidate();

    /** Makes the next placement compute its positions afresh. */
    default void update() {
        invalidate();
    }
}
