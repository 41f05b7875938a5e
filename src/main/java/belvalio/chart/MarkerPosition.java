package belvalio.chart;

/**
 * The place of an axis marker along its axis: a price or a time.
 */
public interface MarkerPosition {

  double getValue();

  void setValue(double value);
}
