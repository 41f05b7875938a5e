/*
 * Checks the DisplayType enum: getSupportedType keeps the wanted type when the column offers it,
 * and otherwise falls back to a chart-free form, then to DATA, and finally to DISABLED;
 * withoutInsideChart turns inside-chart types into plain DATA; and each type reports its chart
 * kind, gradient support and whether it carries data.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** How a scanner column is shown: which display types carry data, gradients or an inside chart, and the fallback when a column offers only some types. */
class DisplayTypeTest {

    @Test
    void supportedTypeFallsBackToChartFreeFormThenDataThenDisabled() {
        // BAR is offered, so it is kept.
        assertEquals(DisplayType.BAR, DisplayType.BAR.getSupportedType(List.of(DisplayType.BAR, DisplayType.DATA)));
        // LINE is offered too, yet the chart-free DATA is chosen for DATA_PLUS_LINE.
        assertEquals(DisplayType.DATA, DisplayType.DATA_PLUS_LINE.getSupportedType(List.of(DisplayType.DATA, DisplayType.LINE)));
        // INDICATOR falls back to DATA when only DATA is offered.
        assertEquals(DisplayType.DATA, DisplayType.INDICATOR.getSupportedType(List.of(DisplayType.DATA)));
        // LINE is not a fallback for DATA_PLUS_BAR, so the result is DISABLED.
        assertEquals(DisplayType.DISABLED, DisplayType.DATA_PLUS_BAR.getSupportedType(List.of(DisplayType.LINE)));
        // DATA_PLUS_INDICATOR is not accepted for INDICATOR; with nothing else offered the result
        // is DISABLED.
        assertEquals(DisplayType.DISABLED, DisplayType.INDICATOR.getSupportedType(List.of(DisplayType.DATA_PLUS_INDICATOR)));
        // An empty list always ends in DISABLED.
        assertEquals(DisplayType.DISABLED, DisplayType.LABEL.getSupportedType(List.of()));
    }

    @Test
    void removingTheInsideChartLeavesPlainData() {
        // All four types with an inside chart, bar or line, lose it and become DATA.
        for (DisplayType t : List.of(DisplayType.BAR, DisplayType.LINE, DisplayType.DATA_PLUS_BAR, DisplayType.DATA_PLUS_LINE)) {
            assertTrue(t.isEnableInsideChart(), t.name());
            assertEquals(DisplayType.DATA, t.withoutInsideChart(), t.name());
        }
        // DATA_PLUS_INDICATOR has no inside chart and so stays as it is; DISABLED stays DISABLED
        // too.
        assertFalse(DisplayType.DATA_PLUS_INDICATOR.isEnableInsideChart());
        assertEquals(DisplayType.DATA_PLUS_INDICATOR, DisplayType.DATA_PLUS_INDICATOR.withoutInsideChart());
        assertEquals(DisplayType.DISABLED, DisplayType.DISABLED.withoutInsideChart());
    }

    @Test
    void chartKindGradientAndDataFlagsFollowTheType() {
        // DATA_PLUS_BAR enables the bar chart but not the line chart.
        assertTrue(DisplayType.DATA_PLUS_BAR.isEnableBarChart());
        assertFalse(DisplayType.DATA_PLUS_BAR.isEnableLineChart());
        assertTrue(DisplayType.LINE.isEnableLineChart());
        // Only the indicator forms support a gradient; plain DATA does not.
        assertTrue(DisplayType.INDICATOR.isGradientSupported());
        assertTrue(DisplayType.DATA_PLUS_INDICATOR.isGradientSupported());
        assertFalse(DisplayType.DATA.isGradientSupported());
        // LABEL and DATA_PLUS_LINE carry data, while INDICATOR, BAR and DISABLED do not.
        assertTrue(DisplayType.LABEL.isDataSupported());
        assertTrue(DisplayType.DATA_PLUS_LINE.isDataSupported());
        assertFalse(DisplayType.INDICATOR.isDataSupported());
        assertFalse(DisplayType.BAR.isDataSupported());
        assertFalse(DisplayType.DISABLED.isDataSupported());
    }
}
