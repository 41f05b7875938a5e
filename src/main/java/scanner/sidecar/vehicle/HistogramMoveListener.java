package scanner.sidecar.vehicle;

/**
 * Listener for histogram movement events.
 */
public interface HistogramMoveListener {

    /**
     * Called when the histogram has been moved.
     */
    void onHistogramMoved();
}
