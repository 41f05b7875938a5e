package jutils;

/**
 * The time of the last trade of a basket row: set when it trades, read for display.
 */
public class TradeTime {
  private volatile long millis;

  public void set(long millis) {
    this.millis = millis;
  }

  /** The time of the last trade, or 0 before any. */
  public long get() {
    return millis;
  }

  public boolean isSet() {
    return millis > 0;
  }
}
