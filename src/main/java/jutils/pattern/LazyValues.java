package jutils.pattern;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Helpers for lazily made values.
 */
public final class LazyValues {
  private LazyValues() {
  }

  /** A calculator that tells the listener about new values. */
  public static <T> QueuedValueNotifier<T> of(jutils.Listener<T> listener) {
    return new QueuedValueNotifier<>(listener);
  }

  /** The value held, made by the factory and stored on first use (once, even with several threads). */
  public static <T> T getOrCreate(AtomicReference<T> ref, Supplier<? extends T> factory) {
    T v = ref.get();
    if (v == null) {
      ref.compareAndSet(null, factory.get());
      v = ref.get();
    }
    return v;
  }
}
