package belvalio.chart;

import belvalio.chart.share.SharedBaseGraphMap;

/**
 * Axis markers of the charts of a window, by share key.
 */
public class SharedMarkerMap extends SharedBaseGraphMap<TwsListOfMarkers, TwsAxisMarker> {

  private static final long serialVersionUID = 1L;

  @Override
  protected TwsListOfMarkers newValues() {
    return new TwsListOfMarkers();
  }

  @Override
  public Class<?>[] getValueClasses() {
    return new Class<?>[] {TwsListOfMarkers.class};
  }
}
