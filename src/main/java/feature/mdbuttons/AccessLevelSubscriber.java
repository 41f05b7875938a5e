/*
 * Attaches a listener to a resolved contract's instrument state and, when needed, subscribes that
 * state, skipping any contract the filter already contains. handle does not do the work itself; it
 * hands subscribeAccessLevel to the context executor. When ActionHelper.isActive() is true, the
 * listener is always attached first. A subscribe request is then sent only if the permission
 * service holds no TOP subscription for the contract and the state is not already complete. An
 * AccessLevelWatcher2 is added just before that request.
 */
package feature.mdbuttons;

import app.marketdata.MarketDataType;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.PopupMenuOverlay;

final class AccessLevelSubscriber implements Checks
{
   @Override
   public void handle(AccessLevelListener<RecordEvent> listener, BlotterComponent filter, Contract2 contract)
   {
      // The subscription runs through the context executor rather than directly inside handle.
      ActionHelper.getContext().getExecutor().execute( ( () -> subscribeAccessLevel ( contract, filter, listener ) ) );
   }


   private void subscribeAccessLevel(Contract2 contract, BlotterComponent filter, AccessLevelListener listener)
   {
      boolean flag1 = ActionHelper.isActive();
      // An unresolved contract is skipped entirely: nothing is attached and nothing is subscribed.
      if(!Contract2.isUnresolved(contract)){
         BlotterComponent filter1 = filter;
         check:
         {
            if(flag1) {
               if(filter1 == null)
                  break check;
               filter1 = filter;
            }
            // A contract the filter already contains needs no new subscription. When active with a
            // null filter, the labelled break skips this test, so the contract is subscribed.
            if (filter1 != null && filter1.contains(contract))
               return;
         }

         // The keep-alive object taken from the listener chooses which instrument state is
         // obtained. AccessLevelUnsubscriber looks the state up the same way, through
         // keepAliveOf(listener).
         PopupMenuOverlay access = ActionHelper.keepAliveOf ( listener );
         InstrumentState state1 = contract.getInstrumentStates().obtain(access);
         InstrumentState state2 = state1;

         if(flag1){
            state2.addListener(listener);
            // An existing TOP subscription leaves the listener attached but sends no subscribe
            // request.
            if (ActionHelper.getContext().getPermissionService().getSubscription(contract, MarketDataType.TOP) != null)
               return;
            state2 = state1;
         }

         if(flag1){
            // A complete state needs no subscribe request. Otherwise the watcher is attached
            // before the request, so it is already listening when the access level changes.
            if (state2.isComplete())
               return;
            state1.addListener( new AccessLevelWatcher2( this, access, state1 ) );
            state2 = state1;
         }

         state2.subscribe(ActionHelper.getRequester(), 100);
      }
   }
}
