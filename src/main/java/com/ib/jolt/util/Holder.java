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

  /** A holder backed by an AtomicReference, so that getAndSet is atomic. */
  final class AtomicReferenceHolder<T> implements Holder<T> {

    private final java.util.concurrent.atomic.AtomicReference<T> ref;

    public AtomicReferenceHolder(final T initial) {
      ref = new java.util.concurrent.atomic.AtomicReference<>(initial);
    }

    @Override
    public T get() {
      return ref.get();
    }

    @Override
    public void set(final T t) {
      ref.set(t);
    }

    @Override
    public T getAndSet(final T t) {
      return ref.getAndSet(t);
    }
  }

  /** A plain holder: the value is kept in a volatile field. */
  final class SimpleHolder<T> implements Holder<T> {

    private volatile T value;

    public SimpleHolder(final T initial) {
      value = initial;
    }

    @Override
    public T get() {
      return value;
    }

    @Override
    public void set(final T t) {
      value = t;
    }
  }

}
