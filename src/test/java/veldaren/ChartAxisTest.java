package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Chart values scaled into -1..1 by their largest magnitude, with the text shown for each label. */
class ChartAxisTest {

    private final ChartAxis axis = new ChartAxis();

    ChartAxisTest() {
        axis.setView(new SegmentedBarPanel(s -> { }, s -> { }, ColorPalette.DEFAULT));
    }

    @Test
    void valuesAreScaledByTheLargestMagnitudeAndFoundByLabel() {
        axis.setValues(List.of("a", "b", "c"), List.of("A", "B", "C"), List.of(-4.0, 2.0, 8.0));
        assertEquals(-0.5, axis.scaledValueFor("a"));
        assertEquals(0.25, axis.scaledValueFor("b"));
        assertEquals(1.0, axis.scaledValueFor("c"));
        assertEquals("B", axis.labelFor("b"));
        assertEquals("", axis.labelFor("x"));
        assertEquals(0.0, axis.scaledValueFor("x"));
        assertTrue(axis.spansZero());

        axis.setValues(List.of("a", "b"), List.of("A", "B"), List.of(-10.0, -2.5));
        assertEquals(-1.0, axis.scaledValueFor("a")); // a negative side can be the largest
        assertEquals(-0.25, axis.scaledValueFor("b"));
        assertTrue(axis.isNegative());
        assertFalse(axis.isPositive());
        assertFalse(axis.spansZero());
    }

    @Test
    void allZeroValuesScaleToZeroAndMismatchedTextsShowNothing() {
        axis.setValues(List.of("a", "b"), List.of("A"), List.of(0.0, 0.0));
        assertEquals(0.0, axis.scaledValueFor("a"));
        assertEquals("", axis.labelFor("a"));
        assertFalse(axis.isNegative());
        assertFalse(axis.isPositive());
    }
}
