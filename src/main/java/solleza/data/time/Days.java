package solleza.data.time;

import java.util.concurrent.TimeUnit;

/**
 * Converts a number of days.
 */
public final class Days {

  private Days() {
  }

  /** Milliseconds in days whole days of 24 hours. */
  public static long toMillis(long days) {
    return TimeUnit.DAYS.toMillis(days);
  }
}
