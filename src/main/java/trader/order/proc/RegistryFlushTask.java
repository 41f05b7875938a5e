package trader.order.proc;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the parked order watchers whose order became ready (its indicative data is known) or that
 * waited too long, and drops them from the registry; the others wait for the next run.
 */
class RegistryFlushTask implements Runnable {
   private final PendingOrderRegistry registry;

   RegistryFlushTask(PendingOrderRegistry registry) {
      this.registry = registry;
   }

   @Override
   public void run() {
      List<OrderWatcher> due = new ArrayList<>();
      List<?> entries = PendingOrderRegistry.entriesOf(registry);
      synchronized (entries) {
         for (Object entry : entries) {
            OrderWatcher watcher = (OrderWatcher) entry;
            if (OrderWatcher.indicativeKnown(watcher) || OrderWatcher.expired(watcher)) {
               due.add(watcher);
            }
         }
      }
      for (OrderWatcher watcher : due) {
         PendingOrderRegistry.remove(registry, watcher);
         OrderWatcher.fireOnce(watcher);
      }
      boolean waiting;
      synchronized (entries) {
         waiting = !entries.isEmpty();
      }
      if (waiting) {
         PendingOrderRegistry.scheduleFlush(registry);
      }
   }
}
