/*
 * Callback that runs a Checks handler, such as AccessLevelSubscriber or AccessLevelUnsubscriber,
 * on a loaded contract. It then passes the same listener, filter and handler to
 * ActionHelper.watchUnderlying for that contract. A failed load is ignored, so the handler is not
 * called for it.
 */
package feature.mdbuttons;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.record.AccessLevelListener;

import trader.common.data.DataCallback;

final class SubscriptionCallback implements DataCallback
{
   final Checks                   handler;
   final AccessLevelListener      request;
   final BlotterComponent         filter;

   SubscriptionCallback(Checks handler, AccessLevelListener request, BlotterComponent filter)
   {
      this.handler = handler;
      this.request = request;
      this.filter = filter;
   }


   @Override
   public void onData(Contract2 contract)
   {
      handler.handle( request, filter, contract );

      ActionHelper.watchUnderlying( contract, request, filter, handler );
   }


   @Override
   public void onFailure(String cause)
   {
      // do nothing
   }
}
