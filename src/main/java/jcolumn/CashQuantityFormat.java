package jcolumn;

import jclient.Contract2;
import jclient.Order;

import talnozo.Fraction;

/**
 * Shows the cash amount of an order that is sized by cash.
 */
final class CashQuantityFormat extends QuantityFormat {

   CashQuantityFormat(String name) {
      super(name);
   }

   @Override
   Fraction getFraction(Contract2 contract, Order order) {
      return toFraction(order.getAttributes().getCashQuantity());
   }
}
