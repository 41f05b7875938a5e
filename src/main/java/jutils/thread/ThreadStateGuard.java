package jutils.thread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A flag that threads change safely: only the first thread to move it to a value gets true.
 */
public class ThreadStateGuard {
  private final AtomicBoolean state;

  public ThreadStateGuard() {
    this(false);
  }

  public ThreadStateGuard(boolean initial) {
    state = new AtomicBoolean(initial);
  }

  public boolean get() {
    return state.get();
  }

  /** Sets the value; true when it changed it (false when it already was the value). */
  public boolean trySet(boolean value) {
    return state.compareAndSet(!value, value);
  }

  /** Enters the state: true for the first caller only. */
  public boolean tryEnter(boolean value) {
    return trySet(value);
  }
}
