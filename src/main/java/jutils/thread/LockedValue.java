package jutils.thread;

/**
 * A value read and replaced under a lock.
 */
public class LockedValue<T> {
  private T value;

  public LockedValue(T initial) {
    this.value = initial;
  }

  public synchronized T get() {
    return value;
  }

  public synchronized void set(T value) {
    this.value = value;
  }

  /** Sets the value and wakes the threads waiting on this holder for it. */
  public synchronized void dispatch(T value) {
    this.value = value;
    notifyAll();
  }

  /** Replaces the value and returns the old one. */
  public synchronized T getAndSet(T value) {
    T old = this.value;
    this.value = value;
    return old;
  }
}
