/*
 * Holds an int, a double and a long in a Triple and unboxes each one on read, so a getter throws
 * NullPointerException when its slot is null.
 */
package feature.volatilitylab.hmdsquery;

import jutils.data.Triple;

public class NumericTriple extends Triple<Integer, Double, Long> {
   public NumericTriple(Integer intValue, Double doubleValue, Long longValue) {
      super(intValue, doubleValue, longValue);
   }

   public int getInt() {
      return super.getFirst().intValue();
   }

   public double getDouble() {
      return super.getSecond().doubleValue();
   }

   public long getLong() {
      return super.getThird().longValue();
   }
}
