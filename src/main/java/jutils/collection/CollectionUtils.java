package jutils.collection;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collection helpers.
 */
public final class CollectionUtils {
  private CollectionUtils() {
  }

  /** The values for a for-each loop over a copy (so the source may change meanwhile); none for null. */
  public static <T> Iterable<T> nullIsEmptyMutable(Iterable<T> values) {
    if (values == null) {
      return Collections.emptyList();
    }
    ArrayList<T> copy = new ArrayList<>();
    values.forEach(copy::add);
    return copy;
  }
}
