/*
 * Relays access-level changes on the watched market-data state to an OrderWatcher: a REJECTED
 * action fires the watcher's one-shot notification, and every other action is ignored.
 */
package trader.order.proc;

import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.IAccessLevelListener;

class AccessLevelWatcher implements AccessLevelListener<RecordEvent> {
   final OrderWatcher tracker;

   AccessLevelWatcher(final OrderWatcher tracker) {
      this.tracker = tracker;
   }

   @Override
   public void onAccessLevelChanged(RecordEvent rec, IAccessLevelListener.Action act) {
      if (act == IAccessLevelListener.Action.REJECTED) {
         OrderWatcher.fireOnce(tracker);
      }

   }
}
