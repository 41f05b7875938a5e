/*
 * Listener bookkeeping for a load that ends in a final status. Listeners added before the status
 * is set are kept and told on finish; those added after are told at once. Each listener is
 * notified of the end once and then dropped. The class also holds the process-wide flag read by
 * every isInitialized check in this package, which its static initializer sets to true.
 */
package index;

import java.util.HashSet;
import java.util.Set;

public class ProgressTracker {
  private final Set<IndexLoadListener> listeners = new HashSet<IndexLoadListener>();
  private IndexDataProcessor.STATUS status = IndexDataProcessor.STATUS.INIT;

  public IndexDataProcessor.STATUS getStatus() {
    return status;
  }

  public synchronized void setStatus(IndexDataProcessor.STATUS s) {
    status = s;
  }

  public boolean hasStatus() {
    return status != IndexDataProcessor.STATUS.INIT;
  }

  static {
    if (!isInitialized())
      setInitialized(true);
  }

  protected synchronized void notifyProgress(int step) {
    // A snapshot array lets listeners change the set while they are being called.
    IndexLoadListener[] copy = listeners.toArray(new IndexLoadListener[0]);
    int x = copy.length;
    for (int i=0; i<x; i++) {
      IndexLoadListener action = copy[i];
      action.onProgress(step);
      if (ProgressTracker.isUninitialized())
        return;
    }
  }

  protected synchronized void finish() {
    // finish does nothing until setStatus has moved the status off INIT.
    if (!ProgressTracker.isInitialized() || hasStatus()) {
      // Listeners are copied and cleared under the lock before being called, so each gets
      // onFinished once, and one that re-adds itself sees the final status immediately.
      final IndexLoadListener[] pa = listeners.toArray(new IndexLoadListener[0]);
      listeners.clear();
      IndexLoadListener[] snapshot = pa;
      int count = snapshot.length;
      for (int i = 0; i < count; i++)
      {
        IndexLoadListener listener = snapshot[i];
        listener.onProgress(100);
        listener.onFinished(status, this);
        if (ProgressTracker.isUninitialized())
           break;
      }
      
    }
  }

  public synchronized void addListener(IndexLoadListener action) {
    boolean success = ProgressTracker.isInitialized();

    if (action != null) {
      boolean haveStatus = hasStatus();
      if (success) {
        if (haveStatus) {
          action.onProgress(100);
          action.onFinished(status, this);
          success = !success;
        }
        if (success)
          listeners.add(action);
      }
    }
  }

  public synchronized void removeListener(IndexLoadListener action) {
    listeners.remove(action);
  }

  public static void setInitialized(boolean initialized) {
    ProgressTracker.initialized = initialized;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean isUninitialized() {
    return !isInitialized();
  }

  // set by the static initializer above; no field initializer so it is not reset afterwards
  private static boolean initialized;
}
