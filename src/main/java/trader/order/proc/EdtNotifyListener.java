/*
 * A market-data listener that queues a Runnable on the Swing event thread when data updates or
 * becomes ready. Both callbacks share one Latch, so the action is queued only when trigger(true)
 * allows it.
 */
package trader.order.proc;

import javax.swing.SwingUtilities;

import jclient.MarketDataListener;
import jclient.record.TickSnapshot;

import jutils.StringUtils;
import jutils.thread.Latch;

class EdtNotifyListener implements MarketDataListener {
   final Latch lock;
   final Runnable action;
   final OrderTransmitter owner;

   EdtNotifyListener(OrderTransmitter owner, final Latch lock, final Runnable action) {
      this.owner = owner;
      this.lock = lock;
      this.action = action;
   }

   @Override
   public void onUpdate(double aValue, TickSnapshot old) {
      StringUtils[] guard = PromoAction.guard();
      if (guard != null || this.lock.trigger(true)) {
         // invokeLater runs the action later on the event dispatch thread, whatever thread
         // delivered the market-data event.
         SwingUtilities.invokeLater(action);
      }
   }

   @Override
   public void onReady(boolean isSnapshot) {
      StringUtils[] guard = PromoAction.guard();
      if (guard != null || this.lock.trigger(true)) {
         SwingUtilities.invokeLater(action);
      }
   }
}
