/*
 * Fills a DecorationRegistry with line breaks keyed by time, then reads them back by single time
 * and by range. collectDecorations adds into a set the caller passes in. Each test gets a new
 * registry instance.
 */
package com.ib.support.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.IOutputSeries.Decoration;

/** Line breaks recorded per bar time of a chart series: added, removed, and gathered over a time range. */
class DecorationRegistryTest {

    private final DecorationRegistry registry = new DecorationRegistry();

    @Test
    void decorationsOfOneTimeAccumulateAndRemoveOneByOne() {
        registry.put(100, Decoration.BREAK_AFTER);
        registry.put(100, Decoration.BREAK_BEFORE);
        // Putting BREAK_AFTER a second time adds nothing; with both values present the set equals
        // allOf, so Decoration has just these two constants.
        registry.put(100, Decoration.BREAK_AFTER);
        assertEquals(EnumSet.allOf(Decoration.class), registry.getDecorations(100L));
        // Removing one decoration keeps the other at the same time.
        registry.remove(100, Decoration.BREAK_AFTER);
        assertEquals(EnumSet.of(Decoration.BREAK_BEFORE), registry.getDecorations(100L));
        registry.remove(100, Decoration.BREAK_BEFORE);
        // emptied times are dropped, so a range over them finds nothing
        assertTrue(registry.collectDecorations(0L, 1000L, EnumSet.noneOf(Decoration.class)).isEmpty());
    }

    @Test
    void unknownTimeGivesAnEmptySetAndRemovingThereIsHarmless() {
        assertTrue(registry.getDecorations(5L).isEmpty());
        registry.remove(5, Decoration.BREAK_AFTER);
        assertTrue(registry.getDecorations(5L).isEmpty());
    }

    @Test
    void rangeIncludesItsStartAndExcludesItsEnd() {
        registry.put(100, Decoration.BREAK_AFTER);
        registry.put(200, Decoration.BREAK_BEFORE);
        Set<Decoration> into = EnumSet.noneOf(Decoration.class);
        // The caller's set is filled and returned itself, so results from several ranges can
        // gather in one set.
        assertSame(into, registry.collectDecorations(100L, 200L, into));
        assertEquals(EnumSet.of(Decoration.BREAK_AFTER), into);
        // Starting at 101 skips time 100, and ending at 201 takes in time 200, which the range
        // before left out.
        assertEquals(EnumSet.of(Decoration.BREAK_BEFORE), registry.collectDecorations(101L, 201L, EnumSet.noneOf(Decoration.class)));
        registry.clear();
        assertTrue(registry.getDecorations(100L).isEmpty());
    }
}
