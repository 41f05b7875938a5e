package solleza.xml;

/**
 * A record of a time and sales stream (trade, bid, ask, quote or midpoint) as its listeners get
 * it; records are ordered by their time.
 */
public interface TimedRecord {

  /** Time of the record in epoch millis. */
  long getTime();
}
