package jutils.thread;

import java.util.Optional;

/**
 * A subscription to a data feed: started and stopped by its owner; its status is known once data came.
 */
public abstract class Subscriber {
  private volatile boolean running;

  public void start() {
    running = true;
    onStart();
  }

  public void stop() {
    running = false;
    onStop();
  }

  public boolean isRunning() {
    return running;
  }

  protected void onStart() {
  }

  protected void onStop() {
  }

  /** True or false once the status is known; empty before. */
  protected Optional<Boolean> computeStatus() {
    return Optional.empty();
  }
}
