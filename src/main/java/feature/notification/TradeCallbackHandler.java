/*
 * Watches an order's execution updates until a filled order whose contract requires a trade mark
 * actually has one. It then posts the stored fill event for display and unregisters itself.
 * handleOrderEvent creates this listener when a fill arrives before its trade mark.
 */
package feature.notification;

import java.util.concurrent.atomic.AtomicReference;

import jclient.Contract2;

import talrenex.DataRow;
import talrenex.ExecutionListener;
import talrenex.ExecutionSource;
import talrenex.FillType;
import talrenex.PortfolioRow;
import talrenex.RejectType;

import jfix.ExchangeInfo;

import jutils.FillInfo;

class TradeCallbackHandler implements ExecutionListener
{
   final DataRow session;
   final ExchangeInfo order;
   final PortfolioRow event;
   /**
    * Holds this listener itself, set by the creator right after construction, so onExecution can
    * pass itself to removeExecutionListener.
    */
   final AtomicReference reference;
   final TradeNotificationManager owner;

   TradeCallbackHandler(TradeNotificationManager enclosing, DataRow session,
         ExchangeInfo order, PortfolioRow event, AtomicReference reference)
   {
      owner = enclosing;
      this.session = session;
      this.order = order;
      this.event = event;
      this.reference = reference;
   }

   @Override
   public void onExecution( final DataRow s, final ExecutionSource source,
         final FillType filltype, final RejectType rejtype,
         final double value, final FillInfo fill)
   {
      // The check uses the captured session rather than the s argument, and updates that arrive
      // before the order is filled are ignored.
      if (!session.isFilled())
      {
         return;
      }

      if (Contract2.requiresTradeMark( order)
            && (session.getTradeInfo().getTradeMark() == null))
      {
         // keep listening until the order is marked traded
         return;
      }

      // show notifications when we are sure type has been set to traded
      TradeNotificationManager.postOrderEvent( owner, event);

      // Unregistering right after posting makes the event post once; a later execution update
      // would otherwise post it again.
      session.removeExecutionListener( (ExecutionListener) reference.get());

   }
}
