package feature.notification;

import veldaren.NotificationWindow;

import talrenex.DataRow;
import talrenex.PortfolioRow;

/**
 * Shows the notification of a fill: the fill's text in a notification panel, keyed by the key of
 * the filled order, so a click on it can select that order in the trades view.
 */
class PatternMatch implements Runnable
{
   final TradeNotificationManager owner;
   final PortfolioRow event;

   PatternMatch( TradeNotificationManager enclosing, PortfolioRow event)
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
      if (window == null)
      {
         return;
      }
      final DataRow row = event.getItem();
      final Object key = row == null ? null : row.getOrder().getKey();
      window.show( new holdingsExpiriesKey( TradeNotificationManager.orderHtml( owner, event)), key);
   }
}
