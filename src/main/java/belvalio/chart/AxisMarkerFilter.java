package belvalio.chart;

/**
 *         Filter that selects axis markers.
 * 
 */
public interface AxisMarkerFilter {
    /**
     * Returns true to keep the given marker and false to skip it.
     */
    public boolean matches(TwsAxisMarker marker);
}
