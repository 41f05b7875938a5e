/*
 * Marker source that reports itself inactive, returns a new default TwsAxisMarker on each
 * createMarker call and ignores reset.
 */
package belvalio.chart;

final class NullAxisMarkerSource implements AxisMarkerSource {

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public TwsAxisMarker createMarker() {
        return new TwsAxisMarker();
    }

    @Override
    public void reset() {
    }

}
