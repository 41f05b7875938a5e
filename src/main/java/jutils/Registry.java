package jutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners waiting for tagged values, by key. A published value goes to every listener waiting
 * under its tag, which are then dropped.
 */
public class Registry {
  private final Map<String, List<ResultListener>> waiting = new HashMap<>();

  /**
   * Adds a listener under key. True when listeners were already waiting there, so a request for
   * that key is already out.
   */
  public synchronized boolean addListener(String key, ResultListener listener) {
    List<ResultListener> list = waiting.get(key);
    boolean pending = list != null;
    if (list == null) {
      list = new ArrayList<>();
      waiting.put(key, list);
    }
    list.add(listener);
    return pending;
  }

  /** True when listeners wait under key. */
  public synchronized boolean contains(String key) {
    return waiting.containsKey(key);
  }

  /** Hands the value to the listeners waiting under its tag and forgets them. */
  public void publish(TaggedValue value) {
    List<ResultListener> list;
    synchronized (this) {
      list = waiting.remove(String.valueOf(value.getTag()));
    }
    if (list == null) {
      return;
    }
    for (ResultListener l : list) {
      l.onValue(value);
    }
  }
}
