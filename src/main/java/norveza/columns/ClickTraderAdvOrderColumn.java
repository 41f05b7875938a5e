package norveza.columns;

import java.awt.event.MouseEvent;

import ji18n.Language;

import jtable.basic.IColumn;

import norveza.ClickTraderContext2;
import norveza.ClickTraderRow;

/**
 * A column of the click trader ladder that holds the working orders of one side at each price.
 * An inactive column shows its orders but takes no clicks.
 */
public class ClickTraderAdvOrderColumn implements IColumn<ClickTraderRow, ClickTraderContext2> {

   private final char side;
   private final String headerKey;
   private volatile boolean inactive;

   public ClickTraderAdvOrderColumn(char side, String headerKey) {
      this.side = side;
      this.headerKey = headerKey;
   }

   /** The side of the orders the column holds, Order.BUY or Order.SELL. */
   public char getSide() {
      return side;
   }

   @Override
   public String getHeaderText() {
      return Language.get(headerKey);
   }

   public boolean isInactive() {
      return inactive;
   }

   public void setInactive(boolean inactive) {
      this.inactive = inactive;
   }

   /**
    * Moves the column's orders at one price level to another: all of them, or only the one at
    * cellComponentIndex when it is 0 or more. Each order not locked takes the price of the target
    * level (the limit price of a limit order, else the trigger price) and is sent again.
    */
   public void moveOrders(ClickTraderContext2 context, int fromRow, int cellComponentIndex, int toRow) {
      if (inactive || context == null) {
         return;
      }
      ClickTraderRow from = context.getRowData(fromRow);
      ClickTraderRow to = context.getRowData(toRow);
      if (from == null || to == null || from == to) {
         return;
      }
      java.util.List<jclient.Order> orders = from.getOrders(jfix.FixCharUtil.of(Character.valueOf(side)));
      if (cellComponentIndex >= 0) {
         orders = cellComponentIndex < orders.size()
               ? java.util.Collections.singletonList(orders.get(cellComponentIndex))
               : java.util.Collections.<jclient.Order>emptyList();
      }
      for (jclient.Order order : orders) {
         if (order.getOrderAttributes().isLocked()) {
            continue;
         }
         double price = context.getPriceRounder().roundToTick(to.getPrice(), order);
         if (order.getOrderType() == syvivio.OrderType.LIMIT) {
            order.setLimitPrice(price);
         } else {
            order.setTriggerPrice(price);
         }
         from.detachOrder(order);
         to.attachOrder(order);
         jclient.ClientContext.getInstance().getOrderManager().submit(order);
      }
      context.fireTableDataChanged();
   }

   /** The tooltip of the column's header: its name, marked while the column is inactive. */
   public String getToolTip(MouseEvent e) {
      String text = getHeaderText();
      return inactive ? text + " (" + Language.get("Inactive") + ")" : text;
   }
}
