package com.ib.chart.charting.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import solleza.Validator;
import trader.common.tag.Tags;

/** The frame every chart tooltip shares: an escaped title, the running bar's whole minutes, and tracking and pinning as the visibility rule says. */
class TooltipGeneratorTest {

    private static SimpleBarTooltip tooltip(VisibilityRule rule) {
        return new SimpleBarTooltip(new SimpleDateFormat("HH:mm"), new Validator(null), rule);
    }

    @Test
    void elapsedTimeIsShownInWholeMinutesAndTitlesAreEscaped() {
        StringBuilder html = new StringBuilder();
        tooltip(null).appendElapsed(html, 150_000);
        assertEquals("<b>" + Tags.ELAPSED_MINUTES.format(new String[] { "2" }) + "</b><br>", html.toString());
        StringBuilder none = new StringBuilder();
        tooltip(null).appendElapsed(none, 0);
        assertEquals("", none.toString(), "a finished bar");

        StringBuilder title = new StringBuilder();
        tooltip(null).appendTitle(title, "A<B");
        assertTrue(title.toString().startsWith("<pre><b>"), title.toString());
        assertTrue(title.toString().contains("A&lt;B"), title.toString());
    }

    @Test
    void trackingAndPinningFollowTheRuleAndAreOffWithoutOne() {
        VisibilityRule availableOnly = new VisibilityRule() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        };
        assertTrue(tooltip(availableOnly).isTrackingEnabled());
        assertFalse(tooltip(availableOnly).isPinned());
        assertFalse(tooltip(null).isTrackingEnabled());
        assertFalse(tooltip(null).isPinned());
    }
}
