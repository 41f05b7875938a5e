package jconnection;

import java.util.List;

import jclient.ClientContext;

/**
 * Completes the startup after the first logon: the work queued to run once the session is up
 * runs now and is dropped.
 */
class StartupCompleteTask implements Runnable {

  final StartupTask owner;

  StartupCompleteTask(StartupTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    List<Runnable> tasks = ClientContext.instance().getStartupTasks();
    for (Runnable task : tasks) {
      tasks.remove(task);
      try {
        task.run();
      } catch (RuntimeException e) {
        StartupController.LOG.error("Startup task failed", e);
      }
    }
    StartupController.LOG.info("Startup complete");
  }
}
