/*
 * Tests that SyntheticComboPriceFeed.computePrice prices a SYNTHETIC combo as the signed sum of
 * quantity times theoretical price over its legs. It also tests that PriceEstimate.create reports
 * that value as a MARK_PRICE estimate. A leg at Double.MAX_VALUE, or an empty leg contract, makes
 * the computed price Double.MAX_VALUE, and the estimate becomes UNKNOWN and invalid.
 */
package feature.combo.calctop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import trader.common.AmountPrice.Source;
import trader.common.PriceEstimate;

/** Synthetic combo price: the combo's mark price made from its legs' theoretical prices. */
class SyntheticComboPriceTest {

    /**
     * The leg's theoretical price is the only input the feed is shown to use.
     */
    private static Contract2 option(int conid, double theo) {
        Contract2 c = new Contract2(conid, "IBM", ColumnFilter.OPT, "SMART", "USD");
        c.setTheoreticalPrice(theo);
        return c;
    }

    /** A synthetic combo buying 2 of the first leg and selling 1 of the second. */
    private static Contract2 combo(Contract2 first, Contract2 second) {
        // The legs are set twice, as a contract list and as a ComboDefinition with quantities and
        // sides. The definition's BUY or SELL gives each term its sign.
        Contract2 combo = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        combo.setLegs(List.of(first, second));
        ComboDefinition def = new ComboDefinition();
        def.addLeg(new ComboLeg(first, 2, ComboLeg.BUY));
        def.addLeg(new ComboLeg(second, 1, ComboLeg.SELL));
        combo.setComboDefinition(def);
        // The SYNTHETIC flag set here is what the combos in both tests carry.
        combo.setFlag(Contract2.Flag.SYNTHETIC, true);
        return combo;
    }

    @Test
    void aSyntheticComboIsPricedFromItsLegsAsItsMarkPrice() {
        Contract2 combo = combo(option(11, 3.5), option(12, 1.25));
        // 2 × 3.5 − 1 × 1.25 = 5.75.
        assertEquals(2 * 3.5 - 1.25, SyntheticComboPriceFeed.computePrice(combo), 1e-9);

        // The estimate is requested as MARKET_PRICE with 99, yet it comes back as MARK_PRICE
        // holding the computed 5.75, not 99.
        PriceEstimate estimate = PriceEstimate.create(combo, 99, Source.MARKET_PRICE);
        assertSame(Source.MARK_PRICE, estimate.getSource());
        assertEquals(5.75, estimate.getCalculation().getValue(), 1e-9);
        assertTrue(estimate.isValid());
    }

    @Test
    void aLegWithoutAValidPriceOrContractLeavesTheComboUnpriced() {
        // A single leg at Double.MAX_VALUE makes the whole result Double.MAX_VALUE, not a sum that
        // includes it.
        Contract2 combo = combo(option(11, 3.5), option(12, Double.MAX_VALUE));
        assertEquals(Double.MAX_VALUE, SyntheticComboPriceFeed.computePrice(combo), "a leg without a price");
        PriceEstimate estimate = PriceEstimate.create(combo, 99, Source.MARKET_PRICE);
        assertSame(Source.UNKNOWN, estimate.getSource());
        assertFalse(estimate.isValid());
        // This leg has a theoretical price of 2.0, but with conid 0 and blank fields the combo
        // still comes out unpriced.
        Contract2 empty = new Contract2(0, "", ColumnFilter.OPT, "", "");
        empty.setTheoreticalPrice(2.0);
        assertEquals(Double.MAX_VALUE, SyntheticComboPriceFeed.computePrice(combo(option(11, 3.5), empty)), "empty leg");
    }
}
