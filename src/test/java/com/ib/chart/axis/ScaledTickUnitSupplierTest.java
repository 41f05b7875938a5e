package com.ib.chart.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.junit.jupiter.api.Test;

/** Highlight label precision of a chart axis follows the axis's own set of standard tick units. */
class ScaledTickUnitSupplierTest {

    @Test
    void highlightPrecisionFollowsTheAxisTickUnitsWhenTheyChange() {
        HighlightingAxis axis = new HighlightingAxis();
        axis.setTickUnit(new NumberTickUnit(5));
        assertEquals("3.14", axis.getHighlightFormat().format(3.14159));
        // Whole-number tick units leave only whole powers of ten to pick from.
        axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        assertEquals("3", axis.getHighlightFormat().format(3.14159));
        assertEquals("3,142", axis.getHighlightFormat().format(3141.59));
        // Switching back restores the decimal steps.
        axis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
        assertEquals("3.14", axis.getHighlightFormat().format(3.14159));
    }

    @Test
    void withoutStandardTickUnitsTheSingleFallbackUnitIsUsed() {
        HighlightingAxis axis = new HighlightingAxis();
        axis.setTickUnit(new NumberTickUnit(500));
        axis.setStandardTickUnits(null);
        ScaledTickUnitSupplier supplier = new ScaledTickUnitSupplier(axis);
        assertEquals(1.0, supplier.apply(3141.59).getSize());
        assertEquals(1.0, supplier.apply(0.5).getSize());
        // No value asked for: the axis tick unit itself.
        assertEquals(500.0, supplier.apply(null).getSize());
    }
}
