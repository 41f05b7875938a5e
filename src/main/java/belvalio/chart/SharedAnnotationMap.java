package belvalio.chart;

import belvalio.chart.share.SharedBaseGraphMap;

/**
 * Trend lines of the charts of a window, by share key.
 */
public class SharedAnnotationMap extends SharedBaseGraphMap<TwsListOfAnnotations, TwsChartAnnotation> {

  private static final long serialVersionUID = 1L;

  @Override
  protected TwsListOfAnnotations newValues() {
    return new TwsListOfAnnotations();
  }

  @Override
  public Class<?>[] getValueClasses() {
    return new Class<?>[] {TwsListOfAnnotations.class};
  }
}
