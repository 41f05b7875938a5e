package scanner.sidecar.vehicle;

/**
 * Represents the data model for a histogram.
 */
public interface HistogramModel {

    double getMin();

    double getMax();

    /**
     * The bounds are boxed, so either one may be passed as null.
     */
    void setRange(Double min, Double max);

    /**
     * Adds a listener to be notified when the histogram is moved.
     *
     * @param moveListener the listener to be added.
     */
    void addMoveListener(HistogramMoveListener moveListener);

    boolean isLogScale();

    boolean isInteractive();

    void setType(IHistogramPlot.HistogramType type);
}
