/*
 * Tests the HTML tooltip of a position's daily P&L for a USD stock. It shows a bold label and a
 * status tag, then the current and midnight positions, the midnight price text, the net money
 * traded and the P&L with its currency. Unknown values, given as null or Double.MAX_VALUE, show
 * placeholders or the midnight price status. copyFrom fills a tooltip with the difference of two
 * others.
 */
package feature.pnl;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.pnl.DailyPnLCalculator.PriceAtMidnightStatus;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;

/** The daily P&L tooltip of a position row. */
class DailyPnLTooltipTest {

    private static final Contract2 STOCK = new Contract2(8314, "XYZ", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * The market price line shows the text argument "11.75", as the first test checks; the first
     * argument is null in every call.
     */
    private static DailyPnLTooltip tooltip(Quantity now, Quantity midnight, double traded, double pnl,
            PriceAtMidnightStatus status) {
        DailyPnLTooltip tip = new DailyPnLTooltip(STOCK);
        tip.update(null, now, 12.5, midnight, "11.75", traded, pnl, status);
        return tip;
    }

    @Test
    void showsBothPositionsTheNetTradedAndThePnlInTheContractCurrency() {
        DailyPnLTooltip tip = tooltip(Quantity.of(1500), Quantity.of(1000), 6125.5, 812.25, PriceAtMidnightStatus.RECEIVED);
        tip.setLabel("Part A");
        String html = tip.buildTooltip();
        // The label comes first in bold, followed by the NOT_UPDATED tag.
        assertTrue(html.startsWith("<html><b>Part A</b><br>" + Tags.NOT_UPDATED.text()), html);
        // Positions are printed with grouping separators, so 1500 shows as 1,500; the current and
        // the midnight position share the POSITION tag.
        assertTrue(html.contains(Tags.POSITION.text() + " 1,500<br>"), html);
        assertTrue(html.contains(Tags.POSITION.text() + " 1,000<br>"), html);
        assertTrue(html.contains(Tags.MARKET_PRICE.text() + " 11.75<br>"), html);
        assertTrue(html.contains(Tags.NET_TRADED.text() + " 6125.5<br>"), html);
        assertTrue(html.contains(Tags.DAILY_PNL.text() + " 812.25 USD<br>"), html);
        assertTrue(html.endsWith("</html>"), html);
    }

    @Test
    void unknownValuesShowTheMidnightPriceStatus() {
        String awaiting = tooltip(null, null, Double.MAX_VALUE, Double.MAX_VALUE, PriceAtMidnightStatus.AWAITING).buildTooltip();
        // With no P&L value, the P&L line shows the midnight price status tag (AWAITING here,
        // TIMED_OUT below), and an unknown net traded shows a question mark.
        assertTrue(awaiting.contains(Tags.DAILY_PNL.text() + " " + Tags.AWAITING.text() + " <br>"), awaiting);
        assertTrue(awaiting.contains(Tags.NET_TRADED.text() + " ?<br>"), awaiting);
        String timedOut = tooltip(null, null, Double.MAX_VALUE, Double.MAX_VALUE, PriceAtMidnightStatus.TIMED_OUT).buildTooltip();
        assertTrue(timedOut.contains(Tags.DAILY_PNL.text() + " " + Tags.TIMED_OUT.text() + " <br>"), timedOut);
        // A null position prints NO_DATA.
        assertTrue(timedOut.contains(Tags.POSITION.text() + " " + Tags.NO_DATA.text() + "<br>"), timedOut);
    }

    @Test
    void aDifferenceOfTwoTooltipsSubtractsOrNegatesEachValue() {
        DailyPnLTooltip actual = tooltip(Quantity.of(100), null, 250.5, Double.MAX_VALUE, null);
        DailyPnLTooltip expected = tooltip(Quantity.of(60), Quantity.of(40), 200, 30, null);
        DailyPnLTooltip diff = new DailyPnLTooltip(STOCK);
        // Each value is actual minus expected: positions 100 - 60 = 40 and net traded 250.5 - 200
        // = 50.5. Where actual is unknown the expected value is negated, so a midnight position of
        // 40 gives -40 and a P&L of 30 gives -30.
        diff.copyFrom(actual, expected);
        String html = diff.buildTooltip();
        assertTrue(html.contains(Tags.POSITION.text() + " 40<br>"), html);
        assertTrue(html.contains(Tags.POSITION.text() + " -40<br>"), html);
        assertTrue(html.contains(Tags.NET_TRADED.text() + " 50.5<br>"), html);
        assertTrue(html.contains(Tags.DAILY_PNL.text() + " -30"), html);
    }

    @Test
    void noTooltipBeforeDataForAPlainContract() {
        // Before any update, a stock's tooltip is null.
        assertNull(new DailyPnLTooltip(STOCK).buildTooltip());
    }
}
