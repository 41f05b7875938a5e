package jutils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import feature.company.LookupCallback;

import jfix.TagValueMessage;

/**
 * The lookups sent and not answered yet, by key, each with the listeners waiting for its answer.
 * A second lookup of a key only adds its listener, so one request serves all of them.
 */
public class PendingRequests {
  private final Map<String, List<LookupCallback>> listenersByKey = new LinkedHashMap<>();

  /**
   * Registers the listener for the key. True when a lookup of the key is already pending, so no
   * new request needs to go out; false when the caller has to send one.
   */
  public synchronized boolean add(String key, LookupCallback listener) {
    List<LookupCallback> listeners = listenersByKey.get(key);
    boolean pending = listeners != null;
    if (!pending) {
      listeners = new ArrayList<>();
      listenersByKey.put(key, listeners);
    }
    listeners.add(listener);
    return pending;
  }

  /** Forgets the lookup of the key and its listeners, e.g. when its request could not be sent. */
  public synchronized void remove(String key) {
    listenersByKey.remove(key);
  }

  /** Puts the replacement in the place of the listener waiting for the key. */
  public synchronized void replace(String key, LookupCallback listener, LookupCallback replacement) {
    List<LookupCallback> listeners = listenersByKey.get(key);
    if (listeners == null) {
      return;
    }
    int index = listeners.indexOf(listener);
    if (index >= 0) {
      listeners.set(index, replacement);
    }
  }

  /**
   * Hands the answer to the listeners of its key and ends that lookup. An answer without a key
   * goes to every listener still waiting, whose lookups stay pending.
   */
  public void complete(TagValueMessage result) {
    String key = result.getKey();
    List<LookupCallback> listeners = new ArrayList<>();
    synchronized (this) {
      if (key != null) {
        List<LookupCallback> waiting = listenersByKey.remove(key);
        if (waiting != null) {
          listeners.addAll(waiting);
        }
      } else {
        for (List<LookupCallback> waiting : listenersByKey.values()) {
          listeners.addAll(waiting);
        }
      }
    }
    for (LookupCallback listener : listeners) {
      listener.onComplete(result);
    }
  }

  /** Forgets every pending lookup. */
  public synchronized void clear() {
    listenersByKey.clear();
  }
}
