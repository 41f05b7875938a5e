package com.ib.jolt.util;

import java.util.function.Predicate;

/**
 * Predicate helpers.
 */
public final class Predicates {

    private Predicates() {
    }

    /** The predicate that accepts everything. */
    public static <T> Predicate<T> alwaysTrue() {
        return t -> true;
    }

    /** The predicate that accepts nothing. */
    public static <T> Predicate<T> alwaysFalse() {
        return t -> false;
    }
}
