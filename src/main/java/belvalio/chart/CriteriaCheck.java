package belvalio.chart;

/**
 * A value read from or worked out of the contract criteria of a chart.
 */
public interface CriteriaCheck<T> {

  /** The value for the criteria. */
  T a(EdtTask criteria);
}
