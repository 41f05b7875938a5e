package jutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks run one by one on the Swing event thread in the order added, until destroyed.
 */
public class TaskQueue {
  private final List<Runnable> tasks = new ArrayList<>();
  private boolean scheduled;
  private boolean destroyed;

  public void add(Runnable task) {
    synchronized (tasks) {
      if (destroyed) {
        return;
      }
      tasks.add(task);
      if (scheduled) {
        return;
      }
      scheduled = true;
    }
    StringUtils.invokeLater(this::drain);
  }

  private void drain() {
    List<Runnable> batch;
    synchronized (tasks) {
      batch = new ArrayList<>(tasks);
      tasks.clear();
      scheduled = false;
    }
    for (Runnable r : batch) {
      StringUtils.runSafely(r);
    }
  }

  /** Adds the task; the name stands for it in the log when it fails. */
  public void post(String name, Runnable task) {
    add(new Runnable() {
      @Override
      public void run() {
        task.run();
      }

      @Override
      public String toString() {
        return name;
      }
    });
  }

  /** True until destroyed: tasks added are run. */
  public boolean isRunning() {
    synchronized (tasks) {
      return !destroyed;
    }
  }

  /** Drops the waiting tasks and takes no more. */
  public void destroy() {
    synchronized (tasks) {
      destroyed = true;
      tasks.clear();
    }
  }
}
