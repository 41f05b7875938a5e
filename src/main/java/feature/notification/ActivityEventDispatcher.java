/*
 * Routes each message from the activity event log to the owning TradeNotificationManager.
 * Portfolio rows go to fill handling and order activity events go to activity scheduling. The
 * manager's constructor registers this dispatcher with the log.
 */
package feature.notification;

import feature.activityevent.IActivityEventMessage;
import feature.activityevent.OrderActivityEvent;

import talrenex.PortfolioRow;

import jutils.Sink;
import jutils.StringUtils;

class ActivityEventDispatcher implements Sink< IActivityEventMessage>
{
   final TradeNotificationManager owner;

   ActivityEventDispatcher(TradeNotificationManager enclosing)
   {
      owner = enclosing;
   }

   @Override
   public void accept( final IActivityEventMessage message)
   {
      // The type checks below run only while FinancialValue.getFlags() returns null; otherwise the
      // message is cast straight to OrderActivityEvent.
      if (FinancialValue.getFlags() == null)
      {
         if (message instanceof PortfolioRow)
         {
            // A PortfolioRow is handled as a fill, and the method then returns, so it never also
            // reaches the activity path.
            TradeNotificationManager.dispatchOrderEvent( owner, (PortfolioRow) message);
            if (FinancialValue.getFlags() == null)
            {
               return;
            }
         }
         // Any other type is logged and dropped, so the final cast only receives
         // OrderActivityEvent instances.
         if (!(message instanceof OrderActivityEvent))
         {
            StringUtils
                  .warning( "Unkown instance of IActivityEventMessage "
                        + message.getClass());
            return;
         }
      }

      TradeNotificationManager.dispatchActivityMessage( owner, (OrderActivityEvent) message);
   }
}
