/*
 * Checks the static tooltip builders of PortfolioViewGroupColumn. The expected HTML uses the same
 * PriceCalculator formatting, so the tests do not depend on the number format. A value goes inside
 * a bold title when one is present and on a new line when none is.
 */
package feature.activitymonitor.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import trader.common.PriceCalculator;

/** The activity monitor's portfolio column tooltips: the value and its unit placed into the bold title. */
class PortfolioTooltipTest {

    /**
     * Five non-breaking spaces separate the title from the value, and three separate the value
     * from its unit.
     */
    private static final String GAP = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
    private static final String UNIT_GAP = "&nbsp;&nbsp;&nbsp;";

    @Test
    void valueAndUnitGoInsideTheBoldTitle() {
        String five = PriceCalculator.format(5);
        assertEquals("<b>Daily P&L" + GAP + five + UNIT_GAP + "USD</b> today",
                PortfolioViewGroupColumn.withSuffix("<b>Daily P&L</b> today", 5, "USD"));
        // An empty unit adds no unit gap, and the uppercase closing tag is kept as given.
        assertEquals("<B>Theta" + GAP + five + "</B>",
                PortfolioViewGroupColumn.formatTooltip("<B>Theta</B>", 5, "", null));
    }

    @Test
    void withoutABoldTitleTheValueGoesOnANewLine() {
        assertEquals("Vega<br>" + PriceCalculator.format(2.5) + UNIT_GAP + "EUR",
                PortfolioViewGroupColumn.formatTooltip("Vega", 2.5, "EUR", null));
    }

    @Test
    void aGivenNoteReplacesTheValueAndAMissingValueLeavesTheTitle() {
        // A note given in place of null is shown instead of the formatted value, with no unit.
        assertEquals("<b>P&L" + GAP + "from server</b>",
                PortfolioViewGroupColumn.formatTooltip("<b>P&L</b>", 5, "USD", "from server"));
        // Double.MAX_VALUE counts as no value, so the title comes back unchanged.
        assertEquals("<b>P&L</b>", PortfolioViewGroupColumn.formatTooltip("<b>P&L</b>", Double.MAX_VALUE, "USD", null));
        // NaN formats to an empty string rather than to text.
        assertEquals("", PortfolioViewGroupColumn.formatValue(Double.NaN, "USD"));
    }
}
