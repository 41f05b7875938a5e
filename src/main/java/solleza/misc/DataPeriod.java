package solleza.misc;

/**
 * The time span the loaded data of a chart covers.
 */
public interface DataPeriod {

  /** Start of the data in epoch millis. */
  long getStartTime();

  /** End of the data in epoch millis. */
  long getEndTime();
}
