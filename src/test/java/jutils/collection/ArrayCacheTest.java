package jutils.collection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jutils.pattern.functor.Functors;
import jutils.pattern.functor.Transformer2;

/** Collection helpers the program sums and filters with: weights added per key, and the rows a predicate picks out as a typed array. */
class ArrayCacheTest {

    @Test
    void weightsAreAddedToTheKeysCurrentWeight() {
        Map<String, Double> sums = new HashMap<>(Map.of("USD", 1.5));
        ArrayCache.addWeights(sums, List.of(Map.entry("USD", 2.0), Map.entry("EUR", 3.0), Map.entry("EUR", 1.25)));
        assertEquals(Map.of("USD", 3.5, "EUR", 4.25), sums); // kept, new and repeated keys
    }

    @Test
    void rowsThePredicateAcceptsComeBackInOrderAsATypedArray() {
        Transformer2<String, Boolean> live = s -> s.startsWith("live");
        List<String> rows = List.of("live1", "done1", "live2", "done2", "done3");
        String[] picked = ArrayUtils.toArrayIf(String.class, live, ArrayUtils.asIterable(rows.iterator()));
        assertArrayEquals(new String[] {"live1", "live2"}, picked);
        assertSame(String[].class, picked.getClass());
        assertArrayEquals(new String[] {"done1", "done2", "done3"},
                ArrayUtils.toArrayIf(String.class, Functors.not(live), rows)); // the other rows
        assertArrayEquals(new String[0], ArrayUtils.toArrayIf(String.class, live, null));
    }
}
