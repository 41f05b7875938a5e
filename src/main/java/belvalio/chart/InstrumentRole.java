package belvalio.chart;

/** The part a contract plays in a chart. */
public enum InstrumentRole
{
  /** The contract the chart is drawn for. */
  MAIN
}
