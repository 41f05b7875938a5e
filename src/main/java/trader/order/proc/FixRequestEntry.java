package trader.order.proc;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The market data subscription of an order watcher: each update of the indicative contract lets
 * the watcher run its prechecks once the data is known.
 */
class FixRequestEntry implements RecordHandle {
   private final OrderWatcher watcher;

   FixRequestEntry(OrderWatcher watcher) {
      this.watcher = watcher;
   }

   @Override
   public boolean keepAliveAllowed() {
      return true;
   }

   @Override
   public void onRecordChanged(RecordEvent event) {
      if (OrderWatcher.indicativeKnown(watcher)) {
         OrderWatcher.fireOnce(watcher);
      }
   }
}
