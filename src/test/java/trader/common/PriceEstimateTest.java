package trader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.evrule.CalcFailure;
import feature.evrule.CalcValue;
import feature.evrule.CalculationError;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.AmountPrice.Source;

/** The price an order is estimated to trade at, and whether that estimate can be used. */
class PriceEstimateTest {

    private static final Contract2 STOCK = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void aPlainContractIsEstimatedAtThePriceGiven() {
        PriceEstimate estimate = PriceEstimate.create(STOCK, 101.5, Source.MARKET_PRICE);
        assertTrue(estimate.isValid());
        assertEquals(101.5, estimate.value(), 1e-9);
        assertEquals(Source.MARKET_PRICE, estimate.getSource());
    }

    @Test
    void aPriceFromAnUnknownSourceGivesNoEstimate() {
        PriceEstimate estimate = PriceEstimate.create(STOCK, 101.5, Source.UNKNOWN);
        assertSame(PriceEstimate.EMPTY, estimate);
        assertFalse(estimate.isValid());
    }

    @Test
    void aCalculatedPriceIsReportedButNeverCountsAsValid() {
        PriceEstimate calculated = PriceEstimate.ofCalculation(Source.MARK_PRICE, CalcValue.of(7.25));
        assertEquals(7.25, calculated.value(), 1e-9);
        assertFalse(calculated.isValid());
        assertFalse(calculated.isCalculationError());

        PriceEstimate failed = PriceEstimate.ofCalculation(Source.MARK_PRICE,
                new CalcValue(new CalcFailure(CalculationError.ErrorType.COMBO_PRICE_CANNOT_ESTIMATE)));
        assertTrue(failed.isCalculationError());
        assertFalse(failed.isValid());
    }
}
