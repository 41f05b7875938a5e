/*
 * Tracks one batch of index-name lookups. The first listener starts one DefaultIndexCallback
 * secdef request per name, and each response reports back through markFetched. Once the done count
 * reaches the number of names, the embedded ProgressTracker finishes with SUCCESS only if every
 * lookup succeeded. Until then, listeners receive progress as a percentage of names done.
 */
package index;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;

import jutils.StringUtils;

class IndexRequest {
  private final List<String> indexNames;

  private final ResultHandler callback;
  private final AtomicBoolean started = new AtomicBoolean();
  private final AtomicInteger successCount = new AtomicInteger();
  private final AtomicInteger doneCount = new AtomicInteger();

  private final ProgressTracker tracker = new ProgressTracker();

  IndexRequest(List<String> indexNames, ResultHandler callback) {
    boolean uninitialized = ProgressTracker.isUninitialized();
    this.callback = callback;
    this.indexNames = indexNames;
    // An empty name list finishes at once with ERROR (0 successes of 1 done), so a listener added
    // later is told immediately.
    if (uninitialized || this.indexNames.isEmpty()) {
      this.onFetchDone(false);
    }
    if (uninitialized) {
      StringUtils.warn(StringUtils.stackTrace());
    }
  }

  void addListener(IndexLoadListener action) {
    tracker.addListener(action);
    fetchAll();
  }

  void removeListener(IndexLoadListener action) {
    tracker.removeListener(action);
  }

  private void fetchAll() {
    if (ProgressTracker.isInitialized()) {
      // getAndSet starts the fetch only once, even though addListener calls fetchAll for every
      // listener.
      if (started.getAndSet(true)) {
        return;
      }
      StringUtils.log("Request indexes: " + indexNames);
    }
    for (String conid : indexNames) {
      ClientContext.get().getSecDefManager().request(new DefaultIndexCallback(this, conid));
      if (ProgressTracker.isUninitialized())
        return;
    }
  }

  private void onFetchDone(boolean success) {
    int step = success ? 1 : 0;
    if (ProgressTracker.isInitialized()) {
      if (success)
        successCount.incrementAndGet();
      step = doneCount.incrementAndGet();
    }
    if (ProgressTracker.isInitialized()) {
      if (step >= indexNames.size()) {
        tracker.setStatus(successCount.get() == doneCount.get() ? IndexDataProcessor.STATUS.SUCCESS : IndexDataProcessor.STATUS.ERROR);
        tracker.finish();
        if (ProgressTracker.isInitialized())
          return;
      }
      // Progress is the share of names done: 2 of 8 gives 25.
      step = (int) (100.0 * doneCount.get() / indexNames.size());
    }
    tracker.notifyProgress(step);
  }

  static ResultHandler getCallback(IndexRequest r) {
    return r.callback;
  }

  static void markFetched(IndexRequest r, boolean success) {
    r.onFetchDone(success);
  }
}
