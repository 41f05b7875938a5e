/*
 * Adapts a ChartData entry to a ScalingPoint, taking its price span from the resolved entry and
 * its time from the entry itself.
 */
package solleza.data;

import com.ib.support.indicator.SeriesUtils;

import jutils.CalendarDate;
import jutils.StringUtils;

class PointForScaling implements ScalingPoint {
   private final ChartData source;

   @Override
   public boolean isNullValue() {
      return false;
   }

   @Override
   public int getNullValue() {
      return Integer.MIN_VALUE;
   }

   private ChartData series() {
      return source.resolve(true);
   }

   public PointForScaling(ChartData source) {
      this.source = source;
   }

   @Override
   public boolean isValid() {
      String str = ChartData.checkGuard();
      boolean bool = source.isPlaceholder();
      if (str == null) {
         if (bool) {
            return false;
         }
         bool = StringUtils.isFinite(getMin());
      }
      if (str == null) {
         if (!bool) {
            return false;
         }
         bool = StringUtils.isFinite(getMax());
      }
      if (str == null) {
         if (!bool) {
            return false;
         }
         bool = source.isDetached();
      }
      // When checkGuard returns null, the point is valid only if it is not a placeholder, both
      // extremes are finite and the entry is not detached; otherwise the result is just
      // isPlaceholder().
      return str != null ? bool : !bool;
   }

   @Override
   public long getTime2() {
      return source.getDate().getTime();
   }

   @Override
   public double getMin() {
      // Extremum in direction -1 over open, close and low; getMax uses direction 1 over open,
      // close and high.
      return SeriesUtils.extremum(-1, series().getOpen(), new double[]{series().getClose(), series().getLow()});
   }

   @Override
   public double getMax() {
      return SeriesUtils.extremum(1, series().getOpen(), new double[]{series().getClose(), series().getHigh()});
   }

   @Override
   public String toString() {
      return "PointForScaling[min: " + getMin() + "; max: " + getMax() + " @ " + CalendarDate.formatTime(getTime2()) + "]";
   }
}
