package belvalio.chart;

import belvalio.chart.share.SharedBaseGraphMap;

/**
 * Text annotations of the charts of a window, by share key.
 */
public class SharedTextAnnotationMap extends SharedBaseGraphMap<TwsListOfTextAnnotations, TwsTextAnnotation> {

  private static final long serialVersionUID = 1L;

  @Override
  protected TwsListOfTextAnnotations newValues() {
    return new TwsListOfTextAnnotations();
  }

  @Override
  public Class<?>[] getValueClasses() {
    return new Class<?>[] {TwsListOfTextAnnotations.class};
  }
}
