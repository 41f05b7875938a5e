/*
 * Checks PriceEstimate.create and ofCalculation. A plain stock keeps the given price and source,
 * and an UNKNOWN source yields the shared EMPTY estimate. A synthetic combo is reported as a
 * calculation error with an UNKNOWN source. A calculated value is kept apart from the price, which
 * stays at Double.MAX_VALUE and is not valid.
 */
package trader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.evrule.CalcValue;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.AmountPrice.Source;

/** The price an order is estimated at: kept as given, replaced by a calculation, or none. */
class PriceEstimateTest {

    private static Contract2 stock() {
        return new Contract2(265598, "ABC", ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void aPlainContractKeepsThePriceAndSourceGiven() {
        PriceEstimate estimate = PriceEstimate.create(stock(), 101.25, Source.MARK_PRICE);
        assertTrue(estimate.isValid());
        assertEquals(101.25, estimate.value());
        assertSame(Source.MARK_PRICE, estimate.getSource());
    }

    @Test
    void anUnknownSourceGivesNoEstimate() {
        PriceEstimate estimate = PriceEstimate.create(stock(), 101.25, Source.UNKNOWN);
        assertSame(PriceEstimate.EMPTY, estimate);
        assertFalse(estimate.isValid());
    }

    @Test
    void aSyntheticComboWithoutLegPricesIsACalculationError() {
        // A synthetic combo with one leg. With no leg prices at hand the calculation fails, even
        // though a price of 3.5 is passed.
        Contract2 combo = new Contract2(0, "SPREAD", ColumnFilter.COMBO, "SMART", "USD");
        combo.setLegs(List.of(stock()));
        combo.setFlag(Contract2.Flag.SYNTHETIC, true);
        PriceEstimate estimate = PriceEstimate.create(combo, 3.5, Source.MARKET_PRICE);
        assertTrue(estimate.isCalculationError());
        assertFalse(estimate.isValid());
        assertSame(Source.UNKNOWN, estimate.getSource());
    }

    @Test
    void aCalculationGivesTheValueButNoValidPrice() {
        PriceEstimate estimate = PriceEstimate.ofCalculation(Source.MARK_PRICE, CalcValue.of(7.5));
        assertEquals(7.5, estimate.getCalculatedPrice());
        // The plain price is left at Double.MAX_VALUE and is not filled from the calculation.
        assertEquals(Double.MAX_VALUE, estimate.getPrice());
        assertFalse(estimate.isValid());
        assertFalse(estimate.isCalculationError());
    }
}
