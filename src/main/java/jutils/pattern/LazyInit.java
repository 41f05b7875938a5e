package jutils.pattern;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Values made on first use (see {@link LazyValues}).
 */
public final class LazyInit {
  private LazyInit() {
  }

  public static <T> T getOrCreate(AtomicReference<T> ref, Supplier<? extends T> factory) {
    return LazyValues.getOrCreate(ref, factory);
  }
}
