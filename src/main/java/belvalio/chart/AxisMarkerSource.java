package belvalio.chart;

/**
 *         Source of the axis markers of a chart.
 * 
 */
public interface AxisMarkerSource {

    /**
     * Source that is never active and creates plain markers.
     */
    public static AxisMarkerSource none = new NullAxisMarkerSource();

    public boolean isActive();

    /**
     * The shared none source returns a new TwsAxisMarker on every call.
     */
    public TwsAxisMarker createMarker();

    public void reset();

}
