package cybezo;

import javax.swing.JComponent;

import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.vehicle.HistogramMoveListener;

/**
 * A drawn grid of histogram bins: the component that paints them and the model that holds the
 * bins and the range the user marked on them.
 */
public interface GridView {

    /** The component the grid is painted on. */
    JComponent getComponent();

    /** The bins and the marked range of the grid. */
    Model getModel();

    /** Shows the bins of the response. */
    void setResponse(ScanHistogramResponse response);

    /** Removes all bins, so the grid is empty. */
    void clear();

    /** The bins of a grid and the range marked on them. */
    interface Model {

        /** The response whose bins are shown; null when the grid is empty. */
        ScanHistogramResponse getResponse();

        void setResponse(ScanHistogramResponse response);

        /** The lower end of the marked range; negative infinity when open. */
        double getRangeLow();

        /** The upper end of the marked range; positive infinity when open. */
        double getRangeHigh();

        /** Marks a range and tells the listeners that it moved. */
        void setRange(double low, double high);

        void addListener(HistogramMoveListener listener);

        void removeListener(HistogramMoveListener listener);
    }
}
