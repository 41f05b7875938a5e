/*
 * Builds Plot2 objects from plain output indexes or from nested ItemReference layouts on an Axis2.
 * It checks which output indexes a plot holds, whether it stacks, and what plot equality and
 * matches compare.
 */
package com.ib.support.indicator.view;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.PriceRange;

/** Indicator plots: the outputs drawn together on an axis, as one flat set of lines or nested stacked layouts. */
class Plot2Test {
    /**
     * One shared axis with an empty price range and step 0.01.
     */
    private final Axis2 axis = new Axis2("y", PriceRange.EMPTY, 0.01);

    @Test
    void indexesMakeOneFlatLayoutWithEachOutputOnce() {
        // The repeated index 2 collapses, so the outputs are 0 and 2 and the layout is flat.
        Plot2 plot = new Plot2(new int[] {2, 0, 2}, axis, "line");
        assertEquals(Set.of(0, 2), plot.getOutputIndexes());
        assertFalse(plot.isStacked());
        assertEquals(Set.of(0, 2), new HashSet<>(Plot2.collectIndexes(plot.getLayout())));
    }

    @Test
    void nestedLayoutsGiveEveryOutputTheyHold() {
        Set<ItemReference> band = Set.of(new OutputIndex(3), new OutputIndex(4));
        // A stacked layout holding output 1 and a toggled set of 3 and 4; the outputs inside the
        // toggled set count too.
        Set<ItemReference> items = new LinkedHashSet<>(List.of(new OutputIndex(1), new ToggledReferenceSet(true, band)));
        Plot2 plot = new Plot2(new StackedReferenceSet(items), axis, "stack");
        assertTrue(plot.isStacked());
        assertEquals(Set.of(1, 3, 4), plot.getOutputIndexes());
    }

    @Test
    void plotsMatchOnOutputsLineAndLayoutButNotAxis() {
        Plot2 plot = new Plot2(new int[] {0, 2}, axis, "line");
        Plot2 otherAxis = new Plot2(new int[] {2, 0}, new Axis2("z", PriceRange.EMPTY, 1), "line");
        // Indexes in another order and a different axis still give equal plots with equal hash
        // codes.
        assertEquals(plot, otherAxis);
        assertEquals(plot.hashCode(), otherAxis.hashCode());
        assertFalse(plot.matches(new Plot2(new int[] {0, 2}, axis, "other")));
        assertFalse(plot.matches(new Plot2(new int[] {0}, axis, "line")));
        Set<ItemReference> band = Set.of(new OutputIndex(5));
        // Two toggled sets with the same outputs differ when their flags differ.
        assertNotEquals(new ToggledReferenceSet(true, band), new ToggledReferenceSet(false, band));
    }
}
