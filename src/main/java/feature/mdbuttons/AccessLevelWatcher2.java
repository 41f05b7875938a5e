/*
 * A watcher that AccessLevelSubscriber attaches to an instrument state just before subscribing it.
 * Keep-alive decisions go to the overlay taken from the original listener. When
 * ActionHelper.isInactive() is false, an event for its own state refreshes that state with the
 * shared requester, and events from other records are ignored. After handling an event for its own
 * state, the watcher removes itself.
 */
package feature.mdbuttons;

import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.PopupMenuOverlay;

class AccessLevelWatcher2 implements AccountSpecs<RecordEvent>
{
   final PopupMenuOverlay keepAlive;
   final InstrumentState subscription;
   final AccessLevelSubscriber owner;

   AccessLevelWatcher2( AccessLevelSubscriber subscriber, PopupMenuOverlay overlay, InstrumentState state)
   {
      owner = subscriber;
      keepAlive = overlay;
      subscription = state;
   }

   @Override
   public boolean keepAliveAllowed()
   {
      boolean flag = ActionHelper.isActive();
      PopupMenuOverlay accessLevelListener = keepAlive;

      if(flag){
         // A null overlay gives false instead of a NullPointerException.
         if(accessLevelListener == null)
            return false;

         accessLevelListener = keepAlive;
      }
      boolean result = accessLevelListener.keepAliveAllowed();
      if(!flag)
         return(result);

      if(result)
         return(true);
      return(false);
   }


   @Override
   public void onAccessLevelChanged(RecordEvent recordEvent, IAccessLevelListener.Action action)
   {
      boolean flag = ActionHelper.isInactive();
      if(!flag){
         if (recordEvent != this.subscription)
            return;

         this.subscription.refresh(ActionHelper.getRequester());

      }
      // Removal after the refresh means later access-level changes do not refresh the state again
      // through this watcher.
      this.subscription.removeListener(this);
   }
}
