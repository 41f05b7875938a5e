package norveza.columns;

import jclient.Order;

import norveza.ClickTraderContext2;
import norveza.ClickTraderOrderManager;

/**
 * The column of one working buy order on the click trader ladder. Its header is the side's
 * name followed by "#" and the column's number, so two order columns never share a header.
 */
public class ClickTraderAdvBuyColumn extends ClickTraderAdvOrderColumn {

   public ClickTraderAdvBuyColumn(ClickTraderContext2 model, ClickTraderOrderManager orderModel, Order order, int index) {
      super(Order.BUY, "Buy", model, orderModel, order, index);
   }

   @Override
   public String getHeaderText() {
      return super.getHeaderText() + "#" + getIndex();
   }
}
