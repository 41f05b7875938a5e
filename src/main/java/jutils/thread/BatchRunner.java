package jutils.thread;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Runs the tasks added from any thread one after the other on the Swing event thread, at most the
 * batch size of them per turn, so the screen stays responsive while long work is done in steps.
 * Data handed to load goes to the loader as one more task, in turn with the others.
 */
public class BatchRunner<T> {
  private final int batchSize;
  private final Consumer<? super T> loader;
  private final Deque<Runnable> tasks = new ArrayDeque<>();
  private boolean scheduled;
  private boolean destroyed;

  public BatchRunner(int batchSize, Consumer<? super T> loader) {
    this.batchSize = Math.max(1, batchSize);
    this.loader = loader;
  }

  /** Queues the task after those already added; ignored once the runner is destroyed. */
  public void add(Runnable task) {
    synchronized (tasks) {
      if (destroyed || task == null) {
        return;
      }
      tasks.addLast(task);
      if (scheduled) {
        return;
      }
      scheduled = true;
    }
    SwingUtilities.invokeLater(this::runBatch);
  }

  /** Queues the handing of the data to the loader. */
  public void load(T data) {
    if (loader != null) {
      add(() -> loader.accept(data));
    }
  }

  /** Whether tasks are waiting to run. */
  public boolean isBusy() {
    synchronized (tasks) {
      return !tasks.isEmpty();
    }
  }

  private void runBatch() {
    for (int i = 0; i < batchSize; i++) {
      Runnable task;
      synchronized (tasks) {
        task = destroyed ? null : tasks.pollFirst();
        if (task == null) {
          scheduled = false;
          return;
        }
      }
      task.run();
    }
    synchronized (tasks) {
      scheduled = !destroyed && !tasks.isEmpty();
      if (!scheduled) {
        return;
      }
    }
    SwingUtilities.invokeLater(this::runBatch);
  }

  /** Drops the waiting tasks and runs no more. */
  public void destroy() {
    synchronized (tasks) {
      destroyed = true;
      tasks.clear();
    }
  }
}
