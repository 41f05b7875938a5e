package com.ib.jolt.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.function.Function;

/**
 * A set of the converted items of a collection, in the collection's order; duplicates after
 * conversion appear once. A null collection gives an empty set.
 */
public class Sets$Adapter<A, B> extends LinkedHashSet<B> {

    private static final long serialVersionUID = 1L;

    public Sets$Adapter(Collection<? extends A> items, Function<? super A, ? extends B> converter) {
        if (items != null) {
            for (A item : items) {
                add(converter.apply(item));
            }
        }
    }
}
