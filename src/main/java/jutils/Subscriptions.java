package jutils;

import java.util.ArrayList;
import java.util.List;

/** Subscription handles held together, so one dispose releases them all. */
public class Subscriptions {
  private final List<Object> handles = new ArrayList<>();

  /** Keeps a handle; null is ignored. */
  public synchronized void add(Object handle) {
    if (handle != null) {
      handles.add(handle);
    }
  }

  public synchronized boolean isEmpty() {
    return handles.isEmpty();
  }

  /** Releases every handle (close or dispose) and forgets them. */
  public void dispose() {
    List<Object> copy;
    synchronized (this) {
      copy = new ArrayList<>(handles);
      handles.clear();
    }
    for (Object h : copy) {
      StringUtils.destroyQuietly(h);
    }
  }
}
