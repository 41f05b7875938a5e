package feature.spreadscanner;

import mivalia.DontObfuscate;

/**
 * One expected move of the underlying: its size and the unit the size is given in.
 */
public class SpreadScannerMove implements Cloneable, DontObfuscate {
   private double m_value;
   private SpreadScannerContent.MoveUnit m_unit;

   /** An empty move: the default size in the default unit. */
   public SpreadScannerMove() {
      this(SpreadScannerContent.DEFAULT_MOVE_VALUE, SpreadScannerContent.DEFAULT_MOVE_UNIT);
   }

   public SpreadScannerMove(double value, SpreadScannerContent.MoveUnit unit) {
      this.m_value = value;
      this.m_unit = unit;
   }

   public double getValue() {
      return this.m_value;
   }

   public void setValue(double value) {
      this.m_value = value;
   }

   public SpreadScannerContent.MoveUnit getUnit() {
      return this.m_unit;
   }

   public void setUnit(SpreadScannerContent.MoveUnit unit) {
      this.m_unit = unit;
   }

   @Override
   public String toString() {
      return this.m_value + " " + this.m_unit;
   }
}
