package belvalio.chart;

import java.awt.geom.Rectangle2D;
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

    /** The markers whose line crosses the area (data units): vertical ones by time, horizontal ones by price. */
    public TwsListOfMarkers within(Rectangle2D area) {
        return filter(marker -> marker.isVertical()
                ? marker.getValue() >= area.getMinX() && marker.getValue() <= area.getMaxX()
                : marker.getValue() >= area.getMinY() && marker.getValue() <= area.getMaxY());
    }

    /** Removes each of the given markers (the same objects) from this list. */
    public void removeMarkers(TwsListOfMarkers markers) {
        if (markers != this) {
            removeAll(markers);
        } else {
            clear();
        }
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
