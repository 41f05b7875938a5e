/*
 * Keeps a list of OrderWatcher entries and a delayed task named md_waiting that runs a
 * RegistryFlushTask for this registry. Adding an entry schedules the task, scheduleFlush schedules
 * it again without adding anything, and clear cancels it and empties the list. Each change to the
 * list is made while holding the list's own lock.
 */
package trader.order.proc;

import iserver.LicenseCheck;

import java.util.ArrayList;
import java.util.List;

import jutils.thread.DelayedTask;

class PendingOrderRegistry {
   private final List<OrderWatcher> entries;
   private final Runnable flushTask;
   private final DelayedTask timer;

   PendingOrderRegistry() {
      this.entries = new ArrayList<>();
      this.flushTask = new RegistryFlushTask(this);
      this.timer = LicenseCheck.instance().createTask("md_waiting", 1000, this.flushTask);
   }

   public void clear() {
      // The task is cancelled first, and then the list is emptied under its lock.
      this.timer.cancel();
      synchronized(this.entries) {
         this.entries.clear();
      }
   }

   private void removeEntry(final OrderWatcher watcher) {
      synchronized(this.entries) {
         this.entries.remove(watcher);
      }
   }

   private void flush() {
      this.timer.schedule();
   }

   private void addEntry(final OrderWatcher watcher) {
      synchronized(this.entries) {
         this.entries.add(watcher);
      }

      // Scheduling happens after the lock is released, so the task never has to wait on the adding
      // thread's lock.
      this.timer.schedule();
   }

   /** Parks the watcher until its order is ready; the flush task checks it. */
   void addEntryOf(final OrderWatcher watcher) {
      addEntry(watcher);
   }

   static void add(final PendingOrderRegistry registry, final OrderWatcher watcher) {
      registry.addEntry(watcher);
   }

   static List entriesOf(final PendingOrderRegistry registry) {
      // Returns the live list, not a copy; readers should iterate it inside synchronized(list), as
      // the methods here do.
      return registry.entries;
   }

   static void remove(final PendingOrderRegistry registry, final OrderWatcher watcher) {
      registry.removeEntry(watcher);
   }

   static void scheduleFlush(final PendingOrderRegistry registry) {
      registry.flush();
   }

   PendingOrderRegistry(SeriesEntry entry) {
      this();
   }
}
