package feature.spreadscanner;

import java.awt.Window;
import java.util.Objects;

/**
 * Asks the spread scanner of a window to evaluate its spreads at a new date, e.g. after a chart's
 * date marker was moved there.
 */
public final class FutureDateRequest {

   private final Window window;
   private final FutureDate date;

   public FutureDateRequest(Window window, long time, FutureDate.Type type) {
      this.window = window;
      this.date = new FutureDate(time, type);
   }

   /** The window whose scanner the date is meant for; null for any. */
   public Window getWindow() {
      return window;
   }

   public FutureDate getDate() {
      return date;
   }

   /** True when the request is meant for the scanner shown in the given window. */
   public boolean isFor(Window target) {
      return window == null || window == target;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof FutureDateRequest && ((FutureDateRequest) other).window == window
            && ((FutureDateRequest) other).date.equals(date);
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(window) * 31 + date.hashCode();
   }

   @Override
   public String toString() {
      return "date request " + date;
   }
}
