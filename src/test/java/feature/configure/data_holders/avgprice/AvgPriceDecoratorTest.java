/*
 * Checks that decorating a price cell shows the exact average price in its tooltip when the market
 * rules rounded the cell text.
 */
package feature.configure.data_holders.avgprice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

import jalrotor.portfolio.AvgPriceHelper;
import jcolumn.PriceTextRenderer;
import talnozo.MarketRules;

/** A price cell rounded by the market rules tells the exact average price in its tooltip. */
class AvgPriceDecoratorTest {

    @Test
    void theTooltipShowsTheExactPriceTheRulesRoundedAway() {
        MarketRules cents = new MarketRules(1, "cents", new double[][] { { 0, 0.01 } }, 2, 0, 1, false);
        PriceTextRenderer cell = new PriceTextRenderer();
        // The cell text is the rule-rounded price, while the helper holds the exact 12.3456 that
        // the tooltip must show.
        cell.setText(cents.format(12.3456));
        AvgPriceHelper helper = new AvgPriceHelper(null, null);
        helper.update(12.3456, RoundingMode.HALF_UP);
        AvgPriceDecorator.decorate(cell, null, helper, cents, false);
        assertEquals("average price 12.3456", cell.getToolTipText());
    }
}
