package com.ib.jolt.util;

import java.util.function.Supplier;

/**
 * Holds a mutable thing. Extends {@link Supplier}.
 */

@DontObfuscate
public
interface Holder<T> extends Supplier<T> {

  /**
   * Sets a new value.
   *
   * @param t the new value
   */
  public
  void set(T t);

  /**
   * Sets a new value and returns the old one.
   *
   * @param t the new value
   * @return the old value
   */
  default
  T getAndSet(final T t) {
    // Not atomic: a value set between get and set is lost.
    final T old = get();
    set(t);
    return old;
  }

}
