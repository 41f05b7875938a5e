package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import talnozo.MarketRules;
import trader.common.tag.Tags;

/** The mark price text of the daily P&L tooltip: scaled by the contract's price multiplier, a placeholder for inactive contracts. */
class MarkPriceFormatTest {

    private static Contract2 contract(MarketRules rules) {
        Contract2 c = new Contract2(8400, "ZN", ColumnFilter.FUT, "CBOT", "USD");
        c.setMarketRules(rules);
        return c;
    }

    @Test
    void labelledPriceIsScaledByTheRulesMultiplier() {
        MarketRules hundredths = new MarketRules(7, "X100", new double[][] {{0, 0.0001}}, 4, 0, 100, false);
        assertEquals("125", MarkPriceColumn.format(1.25, contract(hundredths), true, false));
        MarketRules plain = new MarketRules(8, "X1", new double[][] {{0, 0.0001}}, 4, 0, 1, false);
        assertEquals("1.25", MarkPriceColumn.format(1.25, contract(plain), true, false)); // labelled, no multiplier: default rules
        assertEquals("3.14", MarkPriceColumn.format(3.14159, contract(null), true, false));
    }

    @Test
    void noPriceGivesNoTextAndAnInactiveContractWithoutTextAPlaceholder() {
        Contract2 c = contract(null);
        assertNull(MarkPriceColumn.format(Double.MAX_VALUE, c, true, false));
        c.setFlag(Contract2.Flag.INACTIVE, true);
        assertEquals("3.14", MarkPriceColumn.format(3.14159, c, true, false)); // a price still shows
        assertNull(MarkPriceColumn.format(Double.NaN, c, true, false));
        MarketRules hundredths = new MarketRules(7, "X100", new double[][] {{0, 0.0001}}, 4, 0, 100, false);
        c.setMarketRules(hundredths);
        assertEquals(Tags.NO_PRICE.text(), MarkPriceColumn.format(1e307, c, true, false)); // scaled beyond range: no text
    }
}
