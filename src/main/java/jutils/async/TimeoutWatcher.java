package jutils.async;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the answers of requests: a request that is watched and gets no answer within the
 * timeout fails with the error onTimeout makes for it. An answer ends the wait through complete
 * or fail; the hooks onCompleted and onFailed are told the outcome.
 *
 * @param <E> the type of the outcome, e.g. the error of a request
 */
public abstract class TimeoutWatcher<E> {

  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "TimeoutWatcher");
    t.setDaemon(true);
    return t;
  });

  private final int timeoutMillis;
  private final Map<Object, ScheduledFuture<?>> waiting = new ConcurrentHashMap<>();

  protected TimeoutWatcher(int timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
  }

  public int getTimeoutMillis() {
    return timeoutMillis;
  }

  /** The outcome of a request that got no answer in time. */
  public abstract E onTimeout(Object request);

  /** Starts waiting for the request's answer; watching it again restarts the wait. */
  public void watch(Object request) {
    ScheduledFuture<?> old = waiting.put(request, TIMER.schedule(() -> timedOut(request), timeoutMillis, TimeUnit.MILLISECONDS));
    if (old != null) {
      old.cancel(false);
    }
  }

  /** True while the request is waited for. */
  public boolean isWaiting(Object request) {
    return waiting.containsKey(request);
  }

  /** The request was answered; ignored when it is no longer waited for. */
  public void complete(Object request, E outcome) {
    if (stop(request)) {
      onCompleted(request, outcome);
    }
  }

  /** The request failed; ignored when it is no longer waited for. */
  public void fail(Object request, E error) {
    if (stop(request)) {
      onFailed(request, error);
    }
  }

  /** Told the outcome of an answered request; the wait for it has ended. */
  public void onCompleted(Object request, E outcome) {
    waiting.remove(request);
  }

  /** Told the error of a failed or timed-out request; the wait for it has ended. */
  public void onFailed(Object request, E error) {
    waiting.remove(request);
  }

  private boolean stop(Object request) {
    ScheduledFuture<?> timer = waiting.remove(request);
    if (timer == null) {
      return false;
    }
    timer.cancel(false);
    return true;
  }

  private void timedOut(Object request) {
    if (waiting.remove(request) != null) {
      onFailed(request, onTimeout(request));
    }
  }
}
