package jalrotor.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each value to every callback added to it, in the order they were added.
 */
public class CompositeCallback<T> implements Callback<T> {
  private final List<Callback<T>> callbacks = new CopyOnWriteArrayList<>();

  public void add(Callback<T> callback) {
    if (callback != null) {
      callbacks.add(callback);
    }
  }

  public void remove(Callback<T> callback) {
    callbacks.remove(callback);
  }

  public boolean isEmpty() {
    return callbacks.isEmpty();
  }

  @Override
  public void execute(T value) {
    for (Callback<T> c : callbacks) {
      c.execute(value);
    }
  }

  @Override
  public void dispose() {
    for (Callback<T> c : callbacks) {
      c.dispose();
    }
    callbacks.clear();
  }
}
