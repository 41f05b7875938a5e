/*
 * Tests ArrayUtils.asIterable over a single iterator. The result can be looped only once, because
 * a second iterator() hands back the same used iterator, and a null iterator acts as empty.
 * toArrayIf filters such an iterable into a typed array in order, and ArrayCache.transform maps
 * each row of a list through a function.
 */
package jutils.collection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Rows read straight from a page's iterator: filtered into an array once, as the blotter picks its orders. */
class IteratorIterableTest {

    private static final List<String> ROWS = List.of("AAPL", "IBM", "AMZN", "MSFT");

    @Test
    void rowsOfAnIteratorAreFilteredIntoAnArray() {
        // Only the rows starting with A pass, and they keep their order.
        String[] picked = ArrayUtils.toArrayIf(String.class, s -> s.startsWith("A"), ArrayUtils.asIterable(ROWS.iterator()));
        assertArrayEquals(new String[] { "AAPL", "AMZN" }, picked);

        List<Integer> lengths = new ArrayList<>();
        ArrayCache.transform(String::length, ROWS).forEach(lengths::add);
        // The lengths of AAPL, IBM, AMZN and MSFT, in the order of the rows.
        assertEquals(List.of(4, 3, 4, 4), lengths);
    }

    @Test
    void theIteratorIsWalkedOnceAndANullOneIsEmpty() {
        Iterable<String> rows = ArrayUtils.asIterable(ROWS.iterator());
        List<String> first = new ArrayList<>();
        rows.forEach(first::add);
        assertEquals(ROWS, first);
        assertFalse(rows.iterator().hasNext(), "a second loop sees the used iterator");

        Iterator<String> none = null;
        // A null iterator gives an empty iterable, and filtering it gives a zero-length array.
        assertFalse(ArrayUtils.asIterable(none).iterator().hasNext());
        assertEquals(0, ArrayUtils.toArrayIf(String.class, s -> true, ArrayUtils.asIterable(none)).length);
    }
}
