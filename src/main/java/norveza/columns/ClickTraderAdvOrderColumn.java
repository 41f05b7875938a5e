package norveza.columns;

import java.awt.event.MouseEvent;

import ji18n.Language;

import jtable.basic.IColumn;

import norveza.ClickTraderContext2;
import norveza.ClickTraderOrderManager;
import norveza.ClickTraderRow;
import norveza.ClickTraderTable;
import norveza.order.OrderEvent;
import norveza.order.OrderListener;
import norveza.order.OrderTracker;
import norveza.order.PricePoint;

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

   /** The ladder model the column shows the order in; null for a column of no single order. */
   private ClickTraderContext2 model;
   /** The manager the order is worked through. */
   private ClickTraderOrderManager orderModel;
   /** The order the column shows, with its attached orders; null for a column of no single order. */
   private jclient.Order order;
   /** Number of the column among the order columns of its ladder. */
   private int index;
   /** Tracks the order's price points while the manager keeps no tracker of its own for it. */
   private OrderTracker ownTracker;
   /** Repaints the column when its order changes; set while the column is installed in a table. */
   private transient OrderListener orderListener;

   /** A column that shows one order, and the orders attached to it, on the ladder of the model. */
   protected ClickTraderAdvOrderColumn(char side, String headerKey, ClickTraderContext2 model,
         ClickTraderOrderManager orderModel, jclient.Order order, int index) {
      this(side, headerKey);
      this.model = model;
      this.orderModel = orderModel;
      this.order = order;
      this.index = index;
      if (order != null) {
         ownTracker = new OrderTracker();
         ownTracker.addOrder(order);
      }
      setInactive(isInactive(order));
   }

   /** Whether the order is inactive at the server. */
   public static boolean isInactive(jclient.Order order) {
      return jclient.Order.isInactive(order);
   }

   /** The order the column shows. */
   public jclient.Order getOrder() {
      return order;
   }

   /** Number of the column among the order columns of its ladder. */
   public int getIndex() {
      return index;
   }

   /** The tracker of the order's price points: the manager's while it keeps one, else the column's own. */
   public OrderTracker getTracker() {
      OrderTracker tracker = orderModel != null && order != null ? orderModel.getTarget(order) : null;
      return tracker != null ? tracker : ownTracker;
   }

   /** Whether the column shows the order: it is the column's order or one attached to it. */
   public boolean accepts(jclient.Order other) {
      if (order == null || other == null) {
         return false;
      }
      for (jclient.Order o = other; o != null; o = o.getParent()) {
         if (o == order || o.getId() == order.getId()) {
            return true;
         }
      }
      return false;
   }

   /** Brings the column up to date with its order: its inactive state and its cells. */
   public void refresh() {
      setInactive(isInactive(order));
      if (model != null && model.getRowCount() > 0) {
         model.fireTableRowsUpdated(0, model.getRowCount() - 1);
      }
   }

   /** The price points of the order at the row's price; OrderTracker.NO_POINTS when there are none. */
   public PricePoint[] getPricePoints(ClickTraderRow row) {
      OrderTracker tracker = getTracker();
      if (tracker == null || row == null) {
         return OrderTracker.NO_POINTS;
      }
      return tracker.applicablePricePoints(order, row);
   }

   /** Starts following the order's changes, repainting the table as they come. */
   public void install(final ClickTraderTable table) {
      if (orderModel == null || orderListener != null) {
         return;
      }
      orderListener = new OrderListener() {
         @Override
         public void onOrderChanged(jclient.Order changed, OrderEvent event) {
            if (accepts(changed)) {
               refresh();
               if (table != null) {
                  table.repaint();
               }
            }
         }
      };
      orderModel.addListener(orderListener);
      if (table != null) {
         table.repaint();
      }
   }

   /** Stops following the order's changes; the table is repainted without the column. */
   public void uninstall(ClickTraderTable table) {
      if (orderModel != null && orderListener != null) {
         orderModel.removeListener(orderListener);
      }
      orderListener = null;
      if (table != null) {
         table.repaint();
      }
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
