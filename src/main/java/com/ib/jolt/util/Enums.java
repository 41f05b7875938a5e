package com.ib.jolt.util;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

/**
 * Enum helpers that accept null.
 */
public final class Enums {

  private Enums() {
  }

  /** A modifiable set of the values; none given gives an empty set of the type. */
  @SafeVarargs
  public static <E extends Enum<E>> Set<E> asSet(final E... values) {
    final Set<E> set = new java.util.LinkedHashSet<>();
    if (values != null) {
      for (E e : values) {
        if (e != null) set.add(e);
      }
    }
    return set;
  }

  /** An EnumSet copy of the values; null gives an empty set. */
  public static <E extends Enum<E>> EnumSet<E> copyOf(final Collection<E> values, final Class<E> type) {
    final EnumSet<E> set = EnumSet.noneOf(type);
    if (values != null) {
      for (E e : values) {
        if (e != null) set.add(e);
      }
    }
    return set;
  }

  public static <E extends Enum<E>, V> EnumMap<E, V> newMap(final Class<E> type) {
    return new EnumMap<>(type);
  }

  /** The constant's name, or null. */
  public static String name(final Enum<?> e) {
    return e == null ? null : e.name();
  }

  /** The constant with the name, or the fallback when the name is null or unknown. */
  public static <E extends Enum<E>> E valueOf(final Class<E> type, final String name, final E fallback) {
    if (name == null) return fallback;
    try {
      return Enum.valueOf(type, name.trim());
    } catch (IllegalArgumentException e) {
      return fallback;
    }
  }
}
