package twslaunch.jauthentication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A step of the authentication that the server asked for and the client finishes, e.g. a second
 * factor. Whoever waits for it registers a task that runs once it is complete.
 */
public class AuthFeature {

  private final String name;
  private final List<Runnable> onComplete = new CopyOnWriteArrayList<>();
  private volatile boolean complete;

  public AuthFeature(String name) {
    this.name = name == null ? "" : name;
  }

  public String getName() {
    return name;
  }

  public boolean isComplete() {
    return complete;
  }

  /** Runs the task once the step is complete; at once when it already is. */
  public void whenComplete(Runnable task) {
    if (complete) {
      task.run();
      return;
    }
    onComplete.add(task);
    if (complete && onComplete.remove(task)) {
      task.run();
    }
  }

  /** Marks the step complete and runs the waiting tasks; a second call does nothing. */
  public void complete() {
    synchronized (this) {
      if (complete) {
        return;
      }
      complete = true;
    }
    for (Runnable task : onComplete) {
      if (onComplete.remove(task)) {
        task.run();
      }
    }
  }

  @Override
  public String toString() {
    return name + (complete ? " (complete)" : "");
  }
}
