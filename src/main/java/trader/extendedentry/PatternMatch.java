package trader.extendedentry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The order an extended order panel shows. Listeners hear each change of the order.
 */
public class PatternMatch {
   /** The event listeners get when the order changes. */
   public static final WintabEvent ORDER_CHANGED = new WintabEvent() {
   };

   private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
   private volatile Order order;

   public PatternMatch(Order order) {
      this.order = order;
   }

   public Order getOrder() {
      return order;
   }

   /** Takes another order and tells the listeners. */
   public void setOrder(Order order) {
      this.order = order;
      fireChanged(ORDER_CHANGED);
   }

   /** Tells the listeners that the order changed. */
   public void fireChanged(WintabEvent event) {
      for (WintabEventListener listener : listeners) {
         listener.onEvent(event);
      }
   }

   public void addListener(WintabEventListener listener) {
      if (listener != null && !listeners.contains(listener)) {
         listeners.add(listener);
      }
   }

   public void removeListener(WintabEventListener listener) {
      listeners.remove(listener);
   }
}
