package trader.extendedentry;

import javax.swing.SwingUtilities;

import trader.order.proc.OrderAttributeEntry;

/**
 * Routes a pending attribute entry to the editor that completes it, on the event thread.
 */
class RouteOrderTask implements Runnable {
   private final ExtendedOrderPanel panel;
   private final OrderAttributeEntry entry;

   RouteOrderTask(ExtendedOrderPanel panel, OrderAttributeEntry entry) {
      this.panel = panel;
      this.entry = entry;
   }

   @Override
   public void run() {
      if (entry == null) {
         return;
      }
      if (SwingUtilities.isEventDispatchThread()) {
         ExtendedOrderPanel.routeOrderOf(panel, entry);
      } else {
         SwingUtilities.invokeLater(() -> ExtendedOrderPanel.routeOrderOf(panel, entry));
      }
   }
}
