package jcolumn;

import jclient.Contract2;
import jclient.Order;

import talnozo.Fraction;

/**
 * Shows the order's total quantity as it was entered.
 */
final class DirectQuantityFormat extends QuantityFormat {

   DirectQuantityFormat(String name) {
      super(name);
   }

   @Override
   Fraction getFraction(Contract2 contract, Order order) {
      Fraction total = order.getTotalQuantity();
      return total == null ? Fraction.UNSET : total;
   }
}
