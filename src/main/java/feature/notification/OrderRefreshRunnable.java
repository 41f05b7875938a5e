/*
 * Attaches its manager's click listener to the current notification window. It is posted with each
 * activity notification, so clicking one opens the orders window.
 */
package feature.notification;

import veldaren.NotificationWindow;

class OrderRefreshRunnable implements Runnable
{
   final TradeNotificationManager owner;

   OrderRefreshRunnable( TradeNotificationManager enclosing)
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

      q.addClickListener( TradeNotificationManager.getClickListener( owner));
   }
}
