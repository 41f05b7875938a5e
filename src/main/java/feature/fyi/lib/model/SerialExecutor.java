/*
 * Runs tasks without a thread of its own. execute queues each task under the queue's lock and,
 * when no drain is under way, makes the calling thread the drainer. The drainer runs the queued
 * tasks one by one outside the lock until the queue is empty. The running flag, guarded by the
 * queue's monitor, lets only one drain happen at a time. Ending a drain, normally or through a
 * thrown task, clears the flag and wakes threads waiting in awaitTermination.
 */
package feature.fyi.lib.model;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the submitting thread, one at a time and in the order they were submitted: a task
 * submitted while another runs waits until that one has finished.
 */
class SerialExecutor extends AbstractExecutorService {
   private final Queue<Runnable> tasks = new ArrayDeque<>();
   private boolean running;
   private volatile boolean shutdown;

   @Override
   public void execute(Runnable command) {
      synchronized (tasks) {
         if (shutdown) {
            return;
         }
         tasks.add(command);
         // A drain is already under way, on another thread or in an enclosing call on this one,
         // and that drain will run the task.
         if (running) {
            return;
         }
         running = true;
      }
      try {
         while (true) {
            Runnable next;
            synchronized (tasks) {
               next = tasks.poll();
               if (next == null) {
                  running = false;
                  tasks.notifyAll();
                  return;
               }
            }
            // The task runs outside the lock, so it can call execute itself; such a call only
            // queues the new task and returns.
            next.run();
         }
      } catch (RuntimeException | Error e) {
         // A throwing task ends the drain; tasks still queued stay there until the next execute
         // starts a new drain.
         synchronized (tasks) {
            running = false;
            tasks.notifyAll();
         }
         throw e;
      }
   }

   @Override
   public void shutdown() {
      shutdown = true;
   }

   @Override
   public List<Runnable> shutdownNow() {
      synchronized (tasks) {
         shutdown = true;
         List<Runnable> pending = new java.util.ArrayList<>(tasks);
         tasks.clear();
         return pending.isEmpty() ? Collections.<Runnable>emptyList() : pending;
      }
   }

   @Override
   public boolean isShutdown() {
      return shutdown;
   }

   @Override
   public boolean isTerminated() {
      synchronized (tasks) {
         return shutdown && !running && tasks.isEmpty();
      }
   }

   @Override
   public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
      long end = System.nanoTime() + unit.toNanos(timeout);
      synchronized (tasks) {
         // The notifyAll at the end of each drain wakes this loop, which rechecks the condition
         // and the deadline after every wakeup.
         while (!(shutdown && !running && tasks.isEmpty())) {
            long left = end - System.nanoTime();
            if (left <= 0) {
               return false;
            }
            TimeUnit.NANOSECONDS.timedWait(tasks, left);
         }
         return true;
      }
   }
}
