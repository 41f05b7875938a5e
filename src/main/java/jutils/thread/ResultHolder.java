package jutils.thread;

import java.util.function.Consumer;

/**
 * Keeps the last result handed to it.
 */
public class ResultHolder<T> implements Consumer<T> {
  private volatile T value;

  @Override
  public void accept(T result) {
    value = result;
  }

  /** The last result, or null. */
  public T get() {
    return value;
  }
}
