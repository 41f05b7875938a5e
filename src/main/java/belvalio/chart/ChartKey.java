package belvalio.chart;

/** Keys of the values chart data carries. */
public enum ChartKey
{
  /** The contract the data is for. */
  CONTRACT,
  /** All contracts the data is for, as an array. */
  CONTRACTS
}
