package feature.spreadscanner;

import java.util.Objects;

/**
 * A future date the spread scanner evaluates spreads at, e.g. the date a chart marker was dragged
 * to, in epoch millis, with the kind of date it is.
 */
public final class FutureDate {

   /** Which of the scanner's dates it is. */
   public enum Type {
      /** The nearer date: the first expiry or the start of the evaluated period. */
      NEARER,
      /** The further date: the end of the evaluated period. */
      FURTHER
   }

   private final long time;
   private final Type type;

   public FutureDate(long time, Type type) {
      this.time = time;
      this.type = Objects.requireNonNull(type, "type");
   }

   /** The date in epoch millis. */
   public long getTime() {
      return time;
   }

   public Type getType() {
      return type;
   }

   /** True when this date lies after the other. */
   public boolean isAfter(FutureDate other) {
      return time > other.time;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof FutureDate && ((FutureDate) other).time == time && ((FutureDate) other).type == type;
   }

   @Override
   public int hashCode() {
      return Long.hashCode(time) * 31 + type.hashCode();
   }

   @Override
   public String toString() {
      return type + " " + time;
   }
}
