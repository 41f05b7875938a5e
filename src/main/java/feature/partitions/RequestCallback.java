package feature.partitions;

/**
 * Told what a partition request brought: the portfolio once it is loaded, each later change of
 * its positions, and a failure.
 */
public interface RequestCallback {

    /** The portfolio of the request's source, as first loaded. */
    void onLoaded(Portfolio portfolio);

    /** A change of the portfolio's positions and cash after it was loaded. */
    void onUpdate(PositionUpdate update);

    /** The request ended before the portfolio was loaded: it was cancelled or its source expired. */
    void onFailed(String reason);
}
