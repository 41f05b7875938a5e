package jcolumn;

import jclient.Contract2;
import jclient.Order;

import talnozo.Fraction;

/**
 * Shows the size of a currency order in the counter currency: the quantity times the order's
 * price. Without a price the quantity is shown as entered.
 */
final class InvertedQuantityFormat extends QuantityFormat {

   InvertedQuantityFormat(String name) {
      super(name);
   }

   @Override
   Fraction getFraction(Contract2 contract, Order order) {
      Fraction total = order.getTotalQuantity();
      if (total == null || !total.hasValue()) {
         return Fraction.UNSET;
      }
      double price = order.getPrice();
      if (price == Double.MAX_VALUE || Double.isNaN(price) || price == 0) {
         return total;
      }
      return Fraction.valueOf(total.doubleValue() * price);
   }
}
