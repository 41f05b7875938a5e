package com.ib.jolt.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Set helpers. The set operations return new sets and leave their arguments unchanged; null
 * arguments count as empty sets.
 */
public final class Sets {

    private Sets() {
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<>();
    }

    public static <E> HashSet<E> newHashSet(int expectedSize) {
        return new HashSet<>(Math.max(16, (int) (expectedSize / 0.75f) + 1));
    }

    public static <E> HashSet<E> newHashSet(Collection<? extends E> items) {
        return items == null ? new HashSet<>() : new HashSet<>(items);
    }

    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    public static <E> LinkedHashSet<E> newLinkedHashSet(int expectedSize) {
        return new LinkedHashSet<>(Math.max(16, (int) (expectedSize / 0.75f) + 1));
    }

    public static <E> TreeSet<E> newTreeSet() {
        return new TreeSet<>();
    }

    public static <E> TreeSet<E> newTreeSet(Collection<? extends E> items) {
        return items == null ? new TreeSet<>() : new TreeSet<>(items);
    }

    /** An unmodifiable set of the items, in their order. */
    @SafeVarargs
    public static <E> Set<E> asSet(E... items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }

    public static <E> Set<E> asSet(Collection<? extends E> items) {
        return items == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(items));
    }

    /** The set itself, or an empty set for null. */
    public static <E> Set<E> notNull(Set<E> set) {
        return set == null ? Collections.emptySet() : set;
    }

    /** Adds to a set that may be null; true when the set changed. */
    public static <E> boolean add(Set<E> set, E item) {
        return set != null && set.add(item);
    }

    /** Removes from a set that may be null; true when the set changed. */
    public static <E> boolean remove(Set<E> set, Object item) {
        return set != null && set.remove(item);
    }

    /** The elements of a in neither of the others. */
    public static <E> Set<E> difference(Collection<? extends E> a, Collection<?> b) {
        Set<E> result = new LinkedHashSet<>();
        if (a != null) {
            result.addAll(a);
        }
        if (b != null) {
            result.removeAll(b);
        }
        return result;
    }

    public static <E> Set<E> union(Collection<? extends E> a, Collection<? extends E> b) {
        Set<E> result = new LinkedHashSet<>();
        if (a != null) {
            result.addAll(a);
        }
        if (b != null) {
            result.addAll(b);
        }
        return result;
    }

    public static <E> Set<E> intersection(Collection<? extends E> a, Collection<?> b) {
        Set<E> result = new LinkedHashSet<>();
        if (a != null && b != null) {
            result.addAll(a);
            result.retainAll(b);
        }
        return result;
    }

    /** A new set of the converted items. */
    public static <A, B> Set<B> adapter(Collection<? extends A> items, Function<? super A, ? extends B> converter) {
        Set<B> result = new LinkedHashSet<>();
        if (items != null) {
            for (A item : items) {
                result.add(converter.apply(item));
            }
        }
        return result;
    }
}
