package jcolumn;

import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import talnozo.Fraction;

import trader.order.pcttoggle.PercentSharesQuantity;

/**
 * Shows the size of an order that is given as a percentage of the position, with a percent
 * sign.
 */
final class PctPositionQuantityFormat extends QuantityFormat {

   PctPositionQuantityFormat(String name) {
      super(name);
   }

   @Override
   Fraction getFraction(Contract2 contract, Order order) {
      PercentSharesQuantity percent = order.getAttributes().getPercentQuantity();
      return percent == null ? Fraction.UNSET : toFraction(percent.getPercent());
   }

   @Override
   String format(Contract2 contract, Order order, TableRow row) {
      String text = super.format(contract, order, row);
      return text.isEmpty() ? text : text + "%";
   }
}
