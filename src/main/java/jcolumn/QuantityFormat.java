package jcolumn;

import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import talnozo.Fraction;

/**
 * One way the quantity column shows an order's size: as shares, in the counter currency, as a
 * cash amount or as a percentage of the position.
 */
abstract class QuantityFormat {
   private final String name;

   QuantityFormat(String name) {
      this.name = name;
   }

   /** The name the format is logged under. */
   String getName() {
      return name;
   }

   /** The size of the order in this format; an unset fraction when the order has none. */
   abstract Fraction getFraction(Contract2 contract, Order order);

   /** The text of the order's size in this format; empty when it has none. */
   String format(Contract2 contract, Order order, TableRow row) {
      Fraction fraction = getFraction(contract, order);
      return fraction == null || !fraction.hasValue() ? "" : Fraction.format(fraction);
   }

   /** The value as a fraction; unset when it is not known. */
   static Fraction toFraction(double value) {
      return value == Double.MAX_VALUE || Double.isNaN(value) ? Fraction.UNSET : Fraction.valueOf(value);
   }

   @Override
   public String toString() {
      return name;
   }
}
