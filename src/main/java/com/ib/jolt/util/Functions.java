package com.ib.jolt.util;

import java.util.function.Function;

/**
 * Function helpers.
 */
public final class Functions {

    private Functions() {
    }

    /** The function that returns its argument. */
    public static <T> Function<T, T> identity() {
        return t -> t;
    }
}
