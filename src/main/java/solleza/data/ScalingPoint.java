package solleza.data;

/**
 * A point the value axis is scaled to fit: its time and the lowest and highest value it shows.
 */
public interface ScalingPoint {

   /** Whether the point stands for a missing value. */
   boolean isNullValue();

   /** Value reported for a missing point. */
   int getNullValue();

   /** Whether the point counts when the axis range is computed. */
   boolean isValid();

   long getTime2();

   double getMin();

   double getMax();
}
