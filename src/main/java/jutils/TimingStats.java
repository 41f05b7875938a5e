/*
 * Keeps a running minimum, maximum and average of recorded durations.
 */
package jutils;

class TimingStats
  {
    long average = 0;
    /**
     * Starts at Long.MAX_VALUE so the first recorded duration becomes the minimum; summary shows
     * this value until something is recorded.
     */
    long minimum = Long.MAX_VALUE;
    long maximum = 0;
    /** How many durations have been recorded. */
    final Tally howMuch = new Tally();

    void record(long duration)
    {
      // Integer running mean that reads the count before it is incremented. With 2 recorded and an
      // average of 10, recording 13 gives (2*10+13)/3 = 11, and any fraction is dropped at each
      // step.
      average = (howMuch.count() * average + duration) / (howMuch.count() + 1);
      minimum = Math.min(minimum, duration);
      maximum = Math.max(maximum, duration);
      howMuch.increment();
    }

    String summary()
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append("min=");
      buffer.append(minimum);
      buffer.append(" max=");
      buffer.append(maximum);
      buffer.append(" avg=");
      buffer.append(average);
      return buffer.toString();
    }

    /** Counts recorded durations. */
    static final class Tally
    {
      private long count;

      long count()
      {
        return count;
      }

      void increment()
      {
        count++;
      }
    }
  }
