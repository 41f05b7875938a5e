/*
 * Holds routed tasks until drainPending switches the queue into executing mode; after that, each
 * submitted task runs at once on the caller's thread. The first submit also starts a single
 * "HmdsRouting requestor" thread. The flags and pending set are guarded by the queue's own
 * monitor.
 */
package jconnection;

import java.util.HashSet;
import java.util.Set;

import jconnection.service.RoutedTask;

import jutils.FlashThread;

class TaskQueue {

  private boolean requestorStarted;
  private final Set<RoutedTask> pendingTasks;
  private boolean executing;
  final ConnectionManager owner;

  TaskQueue(ConnectionManager owner) {
    this.owner = owner;
    this.requestorStarted = false;
    this.pendingTasks = new HashSet<>();
  }

  synchronized void markIdle() {
    this.executing = false;
  }

  /**
   * Takes a snapshot and clears the set under the lock, then runs the tasks outside it. Each
   * failure is logged without stopping the rest.
   */
  void drainPending() {
    RoutedTask[] tasks;
    synchronized (this) {
      tasks = this.pendingTasks.toArray(new RoutedTask[this.pendingTasks.size()]);
      this.pendingTasks.clear();
      this.executing = true;
    }

    for (int i = 0; i < tasks.length; i++) {
      try {
        tasks[i].execute();
      } catch (Exception e) {
        ConnectionManager.LOG.error("Error executing tasks.", e);
      }
    }
  }

  /**
   * The requestor is started by the first submit only, and not if the queue is already executing,
   * even though requestorStarted is still set true.
   */
  void submit(RoutedTask task) {
    boolean executeTask = false;
    boolean startRequestor = false;

    synchronized (this) {
      if (!this.requestorStarted) {
        startRequestor = true;
        this.requestorStarted = true;
      }
      if (this.executing) {
        executeTask = true;
        startRequestor = false;
      } else {
        pendingTasks.add(task);
      }
    }
    if (executeTask) {
      try {
        task.execute();
      } catch (Exception e) {
        ConnectionManager.LOG.error("Error executing task.", e);
      }
    }

    // the first queued task starts the requestor thread
    if (startRequestor) {
      new FlashThread(new RequestThread(this), "HmdsRouting requestor").start();
    }
  }

  /**
   * Drops the held tasks but leaves the executing flag unchanged.
   */
  public synchronized void clearPending() {
    pendingTasks.clear();
  }
}
