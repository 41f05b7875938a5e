package jutils.pattern;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Values made on first use (see {@link Converter}).
 */
public final class LazyInit {
  private LazyInit() {
  }

  public static <T> T getOrCreate(AtomicReference<T> ref, Supplier<? extends T> factory) {
    return Converter.getOrCreate(ref, factory);
  }
}
