/*
 * Tests Functors and Predicates2. and, or and not combine Transformer2 predicates, and filterInto
 * adds the matching items to the given list and returns it. applyOr gives the fallback when the
 * predicate is null. DOUBLE_VALID and LONG_VALID reject unset values. The Predicates2 helpers
 * combine java.util.function.Predicate tests over every test given.
 */
package jutils.pattern.functor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

/** Predicates combined and applied to rows, fallbacks for missing tests, and validity tests of numbers. */
class FunctorsTest {

    private static final Transformer2<Integer, Boolean> EVEN = i -> i % 2 == 0;
    private static final Transformer2<Integer, Boolean> POSITIVE = i -> i > 0;

    @Test
    void combinedPredicatesDecideAtTheFirstPredicateThatCan() {
        List<Integer> items = List.of(-4, -3, 2, 5, 8);
        // For -4, -3, 2, 5, 8: and keeps the even positives 2 and 8; or drops only -3; not EVEN
        // keeps the odd -3 and 5.
        assertEquals(List.of(2, 8), Functors.filterInto(items, Functors.and(EVEN, POSITIVE), new ArrayList<>()));
        assertEquals(List.of(-4, 2, 5, 8), Functors.filterInto(items, Functors.or(EVEN, POSITIVE), new ArrayList<>()));
        assertEquals(List.of(-3, 5), Functors.filterInto(items, Functors.not(EVEN), new ArrayList<>()));

        // counted adds one to asked each time it runs; and stops at EVEN false for 3 and or stops
        // at EVEN true for 4, so it is never asked.
        AtomicInteger asked = new AtomicInteger();
        Transformer2<Integer, Boolean> counted = i -> asked.incrementAndGet() > 0;
        assertFalse(Functors.and(EVEN, counted).apply(3));
        assertTrue(Functors.or(EVEN, counted).apply(4));
        assertEquals(0, asked.get());
    }

    @Test
    void aMissingTestGivesTheFallbackAndNumbersAreValidUnlessUnset() {
        // A null predicate gives the fallback; a non-null one is applied, and EVEN of 3 is false.
        assertEquals(Boolean.TRUE, Functors.applyOr(null, 3, Boolean.TRUE));
        assertEquals(Boolean.FALSE, Functors.applyOr(EVEN, 3, Boolean.TRUE));

        assertTrue(Functors.DOUBLE_VALID.apply(1.5));
        assertFalse(Functors.DOUBLE_VALID.apply(null));
        assertFalse(Functors.DOUBLE_VALID.apply(Double.NaN));
        // Double.MAX_VALUE is rejected like NaN and null, and Long.MAX_VALUE is rejected while 0
        // passes.
        assertFalse(Functors.DOUBLE_VALID.apply(Double.MAX_VALUE));
        assertTrue(Functors.LONG_VALID.apply(0L));
        assertFalse(Functors.LONG_VALID.apply(Long.MAX_VALUE));
    }

    @Test
    void predicatesCombineOverAllGivenTests() {
        Predicate<Integer> even = i -> i % 2 == 0;
        Predicate<Integer> positive = i -> i > 0;
        Predicate<Integer> small = i -> i < 10;

        assertTrue(Predicates2.andAll(even, positive, small).test(8));
        // 12 is even and positive but fails small, so the result is false.
        assertFalse(Predicates2.andAll(even, positive, small).test(12), "the last test counts too");
        // -5 fails even and positive and passes only small.
        assertTrue(Predicates2.orAll(even, positive, small).test(-5), "the last test counts too");
        assertFalse(Predicates2.orAll(even, positive).test(-5));
        // testedBy(4) gives a predicate over predicates that applies each to 4.
        assertTrue(Predicates2.<Integer>testedBy(4).test(even));
        // fromFunctor turns EVEN into a Predicate; negating it gives false for 2.
        assertFalse(Predicates2.negateOf(Predicates2.fromFunctor(EVEN)).test(2));
    }
}
