package com.ib.jolt.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;

/**
 * Collection helpers that accept null.
 */
public final class MoreCollections {

  private MoreCollections() {
  }

  public static int size(final Collection<?> c) {
    return c == null ? 0 : c.size();
  }

  public static <E> Collection<E> notNull(final Collection<E> c) {
    return c == null ? Collections.emptyList() : c;
  }

  /** True when the collection holds at least one of the items. */
  public static boolean containsAny(final Collection<?> c, final Collection<?> items) {
    if (c == null || items == null) return false;
    for (Object o : items) {
      if (c.contains(o)) return true;
    }
    return false;
  }

  /** A new list of the elements the predicate does not match. */
  public static <E> Collection<E> removeAll(final Collection<E> c, final Predicate<? super E> remove) {
    final Collection<E> result = new ArrayList<>();
    if (c != null) {
      for (E e : c) {
        if (!remove.test(e)) result.add(e);
      }
    }
    return result;
  }
}
