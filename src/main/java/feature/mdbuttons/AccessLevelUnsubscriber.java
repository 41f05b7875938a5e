/*
 * Detaches a listener from a resolved contract's instrument state, as the counterpart of
 * AccessLevelSubscriber, but synchronously on the caller's thread. Contracts the filter contains
 * are left alone. The state is found through the same keepAliveOf(listener) lookup the subscriber
 * uses.
 */
package feature.mdbuttons;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;

final class AccessLevelUnsubscriber implements Checks
{
   @Override
   public void handle(AccessLevelListener<RecordEvent> listener, BlotterComponent filter, Contract2 contract)
   {
      boolean flag = ActionHelper.isInactive();
      if(!Contract2.isUnresolved(contract)){
         BlotterComponent filter1 = filter;

         check:
         {
            if(!flag){
               if (filter1 == null)
                  break check;

               filter1 = filter;
            }

            if (filter1 != null && filter1.contains(contract))
               return;
         }

         // Only the listener is removed; no unsubscribe call is made on the state.
         contract.getInstrumentStates().obtain(ActionHelper.keepAliveOf(listener)).removeListener(listener);
      }
   }
}
