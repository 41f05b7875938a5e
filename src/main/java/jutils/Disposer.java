package jutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what must be disposed of together, e.g. with a toolbar, and disposes of it all at once.
 */
public class Disposer {
  private final List<Object> items = new ArrayList<>();

  public synchronized void add(Object disposable) {
    if (disposable != null) {
      items.add(disposable);
    }
  }

  /** Disposes of everything added, last first (see {@link StringUtils#dispose}). */
  public void destroy() {
    List<Object> copy;
    synchronized (this) {
      copy = new ArrayList<>(items);
      items.clear();
    }
    for (int i = copy.size() - 1; i >= 0; i--) {
      StringUtils.dispose(copy.get(i));
    }
  }
}
