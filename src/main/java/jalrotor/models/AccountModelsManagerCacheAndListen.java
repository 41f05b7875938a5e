package jalrotor.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Passes the changes made to a model (created, renamed, deleted, its description edited) to the
 * listeners that registered for them.
 */
public class AccountModelsManagerCacheAndListen {

  /** The kinds of change to a model. */
  public enum ModelChangeEventType {
    CREATED,
    RENAMED,
    DELETED,
    DESCRIPTION
  }

  private final List<Consumer<ModelChangeEvent>> listeners = new CopyOnWriteArrayList<>();

  public void addListener(Consumer<ModelChangeEvent> listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeListener(Consumer<ModelChangeEvent> listener) {
    listeners.remove(listener);
  }

  /** Hands the change to every listener, in the order they registered. */
  public void fire(ModelChangeEvent event) {
    for (Consumer<ModelChangeEvent> l : listeners) {
      l.accept(event);
    }
  }
}
