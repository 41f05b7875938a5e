package jutils;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Turns a saved setting's name into its value, with a fallback when the name does not resolve.
 */
public final class ConfigResolver {
  private ConfigResolver() {
  }

  /** The value of the name, or the fallback (after running the warning) when there is none. */
  public static <T> T resolveOrElse(String name, Function<String, T> resolver, T fallback, Runnable onFailure) {
    return resolveOrElseGet(name, resolver, () -> fallback, onFailure);
  }

  /** The value of the name, or the fallback's (after running the warning) when there is none. */
  public static <T> T resolveOrElseGet(String name, Function<String, T> resolver, Supplier<T> fallback, Runnable onFailure) {
    T value = null;
    if (name != null) {
      try {
        value = resolver.apply(name);
      } catch (RuntimeException e) {
        value = null;
      }
    }
    if (value == null) {
      if (onFailure != null) {
        onFailure.run();
      }
      return fallback.get();
    }
    return value;
  }
}
