package feature.description;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The destinations (exchanges) a contract's description lists, filled once they have loaded.
 * Tasks handed to whenReady run once the model is filled, or at once when it already is.
 */
public class DestinationTreeModel {
  private final List<String> destinations = new ArrayList<String>();
  private final List<Runnable> waiting = new ArrayList<Runnable>();
  private boolean ready;

  public synchronized boolean isReady() {
    return ready;
  }

  /** The destinations as loaded; empty until the model is ready. */
  public synchronized List<String> getDestinations() {
    return Collections.unmodifiableList(new ArrayList<String>(destinations));
  }

  /** Fills the model and runs the tasks waiting for it. */
  public void setDestinations(Collection<String> loaded) {
    List<Runnable> tasks;
    synchronized (this) {
      destinations.clear();
      if (loaded != null) {
        destinations.addAll(loaded);
      }
      ready = true;
      tasks = new ArrayList<Runnable>(waiting);
      waiting.clear();
    }
    for (Runnable task : tasks) {
      task.run();
    }
  }

  /** Runs the task once the model is filled; a null task is ignored. */
  public void whenReady(Runnable task) {
    if (task == null) {
      return;
    }
    synchronized (this) {
      if (!ready) {
        waiting.add(task);
        return;
      }
    }
    task.run();
  }
}
