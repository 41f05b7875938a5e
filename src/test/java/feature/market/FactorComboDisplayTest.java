/*
 * FactorComboDisplay shows a combo's prices multiplied by the factor its legs' ratios give, and
 * its sizes divided by it. Contracts are built by combo, with unique conids from a static counter,
 * and the display comes from SizeDisplayType.FACTOR_COMBO. Parsing reverses the price scaling and
 * checks the per-unit price against the tick grid when asked. withContext gives a copy that
 * formats without grouping, and Double.MAX_VALUE passes through scaling unchanged.
 */
package feature.market;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.FormatterContext;
import belvalio.IPriceFormatter;
import belvalio.SizeDisplayType;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jfix.ColumnFilter;
import jutils.Quantity;
import talnozo.MarketRules;
import trader.common.ValidationException;

/** A combo whose legs share a ratio factor shows prices and sizes per unit of that factor. */
class FactorComboDisplayTest {

    /**
     * A static counter shared by every test; each call to combo uses three conids, one for the
     * combo and one for each leg.
     */
    private static int conid = 944_100;

    /** A combo of two legs at the given ratios, e.g. 2 and 4 give a factor of 2. */
    private static Contract2 combo(int ratio1, int ratio2) {
        Contract2 c = new Contract2(conid++, "FCD", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition def = new ComboDefinition();
        def.addLeg(new ComboLeg(new Contract2(conid++, "L1", ColumnFilter.STOCK, "SMART", "USD"), ratio1, ComboLeg.BUY));
        def.addLeg(new ComboLeg(new Contract2(conid++, "L2", ColumnFilter.STOCK, "SMART", "USD"), ratio2, ComboLeg.SELL));
        c.setComboDefinition(def);
        return c;
    }

    private static FactorComboDisplay display(Contract2 c) {
        // The cast holds because the FACTOR_COMBO type creates a FactorComboDisplay for a combo
        // contract.
        return (FactorComboDisplay) SizeDisplayType.FACTOR_COMBO.createDisplay(c, KeepAlivePreference.AS_IS);
    }

    @Test
    void pricesShowTimesTheFactorAndParseBackPerUnit() throws Exception {
        IPriceFormatter d = display(combo(2, 4));
        // With ratios 2 and 4 the factor is 2, so 10.12 shows as 10.12 × 2 = 20.24.
        assertEquals("20.24", d.formatPrice(10.12, MarketRules.DEFAULT));
        assertEquals(20.24, d.scale(10.12, MarketRules.DEFAULT), 1e-9);
        // Parsing with validation on divides back by the factor: 20.24 / 2 = 10.12, which is on
        // the cent grid.
        assertEquals(10.12, d.parse("20.24", true, MarketRules.DEFAULT).doubleValue(), 1e-9);
        // 20.25 is 10.125 a unit, off the cent grid
        assertThrows(ValidationException.class, () -> d.parse("20.25", true, MarketRules.DEFAULT));
        // With the flag false there is no grid check, so 10.125 comes back as is.
        assertEquals(10.125, d.parse("20.25", false, MarketRules.DEFAULT).doubleValue(), 1e-9);
        // Double.MAX_VALUE, the no-value mark, is not multiplied.
        assertEquals(Double.MAX_VALUE, d.scale(Double.MAX_VALUE, MarketRules.DEFAULT));
    }

    @Test
    void aCopyForAnotherContextShowsPricesWithoutGrouping() throws Exception {
        IPriceFormatter d = display(combo(2, 4)).withContext(new FormatterContext("ticket"));
        // 1000.12 × 2 = 2000.24, written without a thousands separator in this context; parsing
        // reverses it.
        assertEquals("2000.24", d.formatPrice(1000.12, MarketRules.DEFAULT));
        assertEquals(1000.12, d.parse("2000.24", true, MarketRules.DEFAULT).doubleValue(), 1e-9);
    }

    @Test
    void aPowerOfTenFactorDropsPriceDigitsAndOneToOneLeavesPricesAlone() {
        // Ratios 100 and 200 scale 10.12 by 100 to 1012, and no decimals remain to show.
        assertEquals("1012", display(combo(100, 200)).formatPrice(10.12, MarketRules.DEFAULT));
        IPriceFormatter oneToOne = display(combo(3, 3));
        // Equal leg ratios of 3 and 3 leave the price as it is.
        assertEquals(10.12, oneToOne.scale(10.12, MarketRules.DEFAULT), 1e-9);
    }

    @Test
    void sizesShowDividedByTheFactor() {
        FactorComboDisplay d = display(combo(100, 200));
        // Sizes are divided by 100: 300 shows as 3 and 350 as 3.50, with whole results losing
        // their decimals and others keeping two.
        assertEquals("3", d.formatPrice(Quantity.of(300)));
        assertEquals("3.50", d.formatPrice(Quantity.of(350)));
        assertEquals("3", d.formatPrice(300L));
        // toQuantity divides the raw 250 by the factor as well, giving 2.5.
        assertEquals(2.5, d.toQuantity(250).toDouble(), 1e-9);
        // the sizes around 100 at a step of 10, kept within (0, 150] and shown per factor
        assertEquals(java.util.List.of("1.50", "1.40", "1.30", "1.20", "1.10", "1", "0.90", "0.80", "0.70", "0.60",
                "0.50", "0.40", "0.30", "0.20"),
                d.getSizeChoices(null, new MarketRules(-9, "S", new double[][] {{0, 10}}, 0, 0, 1, false), Quantity.of(100), 150));
    }
}
