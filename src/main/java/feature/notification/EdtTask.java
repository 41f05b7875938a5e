package feature.notification;

import feature.activityevent.OrderActivityEvent;

import veldaren.NotificationWindow;

/**
 * Shows the notification of an order event (submitted, modified, cancelled...): its text in a
 * notification panel, keyed by the order's key, so a click on it can select the order in the
 * orders view.
 */
class EdtTask implements Runnable
{
   final TradeNotificationManager owner;
   final OrderActivityEvent event;

   EdtTask( TradeNotificationManager enclosing, OrderActivityEvent event)
   {
      owner = enclosing;
      this.event = event;
   }

   @Override
   public void run()
   {
      final NotificationManager manager = TradeNotificationManager.getNotificationManager();
      final NotificationWindow window = manager == null ? null : manager.getWindow();
      // Without a window (no display, or no manager registered) nothing is shown.
      if (window == null || event.getOrder() == null)
      {
         return;
      }
      window.show( new holdingsExpiriesKey( TradeNotificationManager.activityHtml( owner, event)),
                   event.getOrder().getKey());
   }
}
