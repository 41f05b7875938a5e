package scanner.sidecar.vehicle;

/**
 * The plot of a filter histogram.
 */
public interface IHistogramPlot {

    /** How the values of the histogram are scaled along its axis. */
    enum HistogramType {
        LINEAR,
        LOGARITHMIC;

        public boolean isLogScale() {
            return this == LOGARITHMIC;
        }
    }
}
