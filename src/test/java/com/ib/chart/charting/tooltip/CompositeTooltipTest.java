package com.ib.chart.charting.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import com.ib.chart.bridge.BridgeDataset;

import solleza.Validator;

/** A chart's combined tooltip: when it follows the mouse or stays pinned, and that nothing to show gives no html. */
class CompositeTooltipTest {

    private static VisibilityRule rule(boolean available, boolean enabled) {
        return new VisibilityRule() {
            @Override
            public boolean isAvailable() {
                return available;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }
        };
    }

    private static CompositeTooltip tooltip(VisibilityRule tracking, VisibilityRule bar) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        return new CompositeTooltip(0, 0, null, tracking == null ? null : new PriceTooltip(f, new Validator(null), tracking),
                bar == null ? null : new SimpleBarTooltip(f, new Validator(null), bar), null);
    }

    @Test
    void eitherPartTurnsTrackingAndPinningOn() {
        assertTrue(tooltip(rule(false, false), rule(true, false)).isTrackingEnabled());
        assertTrue(tooltip(rule(true, false), null).isTrackingEnabled());
        assertFalse(tooltip(rule(false, true), rule(false, false)).isTrackingEnabled());
        assertTrue(tooltip(rule(false, true), rule(false, false)).isPinned());
        assertTrue(tooltip(null, rule(false, true)).isPinned());
        assertFalse(tooltip(null, null).isPinned());
    }

    @Test
    void anEmptyChartGivesNoTooltipText() {
        assertEquals("", tooltip(rule(true, true), rule(true, true)).generateToolTip(new BridgeDataset(), 0, 0));
    }
}
