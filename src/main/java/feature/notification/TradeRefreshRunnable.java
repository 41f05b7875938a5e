/*
 * Attaches its manager's focus listener to the current notification window. It is posted with each
 * fill notification, so clicking one brings the trades monitor forward.
 */
package feature.notification;

import veldaren.NotificationWindow;

class TradeRefreshRunnable implements Runnable
{
   final TradeNotificationManager owner;

   TradeRefreshRunnable( TradeNotificationManager enclosing)
   {
      owner = enclosing;
   }

   @Override
   public void run()
   {
      final NotificationWindow q =
            TradeNotificationManager.getNotificationManager()
                  .getWindow();
      // The null-window guard applies only while FinancialValue.getFlags() returns null.
      if (FinancialValue.getFlags() == null)
      {
         if (q == null)
         {
            return;
         }
      }
      q.addClickListener( TradeNotificationManager.getFocusListener( owner));
   }
}
