package belvalio.chart;

/**
 * How the end of a trend line is drawn: a plain line or a solid arrow head.
 */
public enum TwsChartAnnotation$ArrowType {
  LINE,
  SOLID
}
