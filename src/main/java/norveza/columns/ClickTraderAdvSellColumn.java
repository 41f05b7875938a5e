package norveza.columns;

import jclient.Order;

import norveza.ClickTraderContext2;
import norveza.ClickTraderOrderManager;

/**
 * The column of one working sell order on the click trader ladder. Its header is the side's
 * name followed by "#" and the column's number, so two order columns never share a header.
 */
public class ClickTraderAdvSellColumn extends ClickTraderAdvOrderColumn {

   public ClickTraderAdvSellColumn(ClickTraderContext2 model, ClickTraderOrderManager orderModel, Order order, int index) {
      super(Order.SELL, "Sell", model, orderModel, order, index);
   }

   @Override
   public String getHeaderText() {
      return super.getHeaderText() + "#" + getIndex();
   }
}
