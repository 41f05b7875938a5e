/*
 * Null-tolerant collection helpers: a null input counts as empty rather than causing a failure.
 */
package jutils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers.
 */
public final class CollectionUtils {
  private CollectionUtils() {
  }

  /** All values of all keys, in the map's order. */
  public static <T> List<T> flatten(Map<?, ? extends Collection<T>> map) {
    // A fresh list on each call; a null map or a null value collection adds nothing, and values
    // repeated across keys stay repeated.
    List<T> out = new ArrayList<>();
    if (map != null) {
      for (Collection<T> values : map.values()) {
        if (values != null) {
          out.addAll(values);
        }
      }
    }
    return out;
  }

  public static boolean isNotEmpty(Collection<?> c) {
    return c != null && !c.isEmpty();
  }
}
