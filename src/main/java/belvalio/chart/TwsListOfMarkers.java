package belvalio.chart;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

/**
 * List of TwsAxisMarker lines that serializes as a ListOfXmlables.
 */
public class TwsListOfMarkers extends ArrayList<TwsAxisMarker> implements
        ListOfXmlables<TwsAxisMarker>, jutils.pattern.Copyable<TwsListOfMarkers> {

    /** Markers that are alert lines. */
    public static final AxisMarkerFilter ALERT_LINES = TwsAxisMarker::isAlert;

    /** Horizontal markers that are not alert lines. */
    public static final AxisMarkerFilter HORIZONTAL_LINES = marker -> !marker.isAlert() && !marker.isVertical();

    /** Vertical markers. */
    public static final AxisMarkerFilter VERTICAL_LINES = TwsAxisMarker::isVertical;

    @Override
    public Class<?> getElementClass() {
        return TwsAxisMarker.class;
    }

    /** The markers the filter accepts, in list order; the result holds the same markers. */
    public TwsListOfMarkers filter(AxisMarkerFilter filter) {
        TwsListOfMarkers result = new TwsListOfMarkers();
        for (TwsAxisMarker marker : this) {
            if (filter.matches(marker)) {
                result.add(marker);
            }
        }
        return result;
    }

    /** Builds a new list holding a copy of each marker, in the same order. */
    @Override
    public TwsListOfMarkers copy() {
        TwsListOfMarkers result = new TwsListOfMarkers();
        for (TwsAxisMarker marker : this) {
            result.add(marker.copy());
        }
        return result;
    }
}
