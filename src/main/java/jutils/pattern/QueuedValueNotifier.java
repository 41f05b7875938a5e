package jutils.pattern;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.Listener;

/**
 * Tells a listener about new values through the work queues subscribed to it: each value is
 * handed over as named work on every subscribed queue.
 */
public class QueuedValueNotifier<T> {
  private final Listener<T> listener;
  private final List<NamedTaskQueue> queues = new CopyOnWriteArrayList<>();

  public QueuedValueNotifier(Listener<T> listener) {
    this.listener = listener;
  }

  public void subscribe(NamedTaskQueue queue) {
    if (!queues.contains(queue)) {
      queues.add(queue);
    }
  }

  public void unsubscribe(NamedTaskQueue queue) {
    queues.remove(queue);
  }

  /** Hands the value to the listener through each subscribed queue. */
  public void fire(T value) {
    for (NamedTaskQueue q : queues) {
      q.begin(toString(), () -> listener.onStateChanged(value));
    }
  }
}
