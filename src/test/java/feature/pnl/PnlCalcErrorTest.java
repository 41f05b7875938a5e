/*
 * Tests the errors a daily P&L tracker reports when it cannot calculate: the error type and its
 * display text go into the collector, and the value is Double.MAX_VALUE. A mark price delivered as
 * a market rule result clears the missing mark price error. A tracker without a contract then
 * reports the missing multiplier.
 */
package feature.pnl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

import feature.evrule.CalculationError;
import feature.evrule.CalculationError.ErrorType;
import feature.evrule.MarketRuleResult;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import talnozo.Fraction;
import talrenex.calc.ErrorCollector;
import trader.common.tag.Tags;

/** Why a daily P&L value could not be calculated, as the P&L column reports it. */
class PnlCalcErrorTest {

    /** A position of 2 held since midnight (close 100); no contract, so no multiplier, for 0. */
    private static DailyPnlTracker tracker(double multiplier) {
        DailyPnlData data = new LiveDailyPnlData(DailyPnLData$InitType.LIVE);
        data.setPositionAtMidnight(Quantity.of(2));
        data.setTradedQty(Quantity.of(0));
        DailyPnlTracker t = new DailyPnlTracker(new AccountSpec("U1"), data, Quantity.of(2), 77, 0, false,
                DailyPnLCalculator.Owner.ContractTrades);
        // A multiplier of 0 or less leaves the tracker without a contract at all.
        if (multiplier > 0) {
            Contract2 contract = new Contract2(77, "XYZ", ColumnFilter.FUT, "CME", "USD");
            contract.setMultiplier(multiplier);
            t.setContract(contract);
        }
        t.setPriceAtMidnight(100, "close");
        return t;
    }

    /** The mark price arrives the way the market rule request delivers it. */
    private static void deliverMarkPrice(DailyPnlTracker t, double price) {
        // The handler's flag starts true here; the consumer has no contract, yet the price still
        // reaches the tracker.
        PnlAccountUpdateHandler handler = new PnlAccountUpdateHandler(t, new AtomicBoolean(true));
        new PnlRuleConsumer(handler, null).accept(new MarketRuleResult(new Fraction(price)));
    }

    private static CalculationError errorOf(DailyPnlTracker t, double lastPrice) {
        ErrorCollector errors = new ErrorCollector();
        double value = t.calculate(lastPrice, true, errors, null);
        // Double.MAX_VALUE is checked only when an error was collected; getError is returned
        // either way.
        if (errors.hasError())
            assertEquals(Double.MAX_VALUE, value);
        return errors.getError();
    }

    @Test
    void withoutAPriceTheMissingMarkPriceIsReportedUntilOneArrives() {
        DailyPnlTracker t = tracker(10);
        CalculationError error = errorOf(t, Double.MAX_VALUE);
        assertEquals(ErrorType.MISSING_MARK_PRICE, error.getType());
        assertEquals(Tags.MISSING_MARK_PRICE.getText(), error.getMessage());

        deliverMarkPrice(t, 105);
        // A last price of Double.MAX_VALUE means none, so the calculation uses the mark price 105.
        assertNull(errorOf(t, Double.MAX_VALUE));
        // 2 x 105 x 10 - 2 x 100 x 10
        assertEquals(100, t.calculate(Double.MAX_VALUE, true, null, null), 1e-9);
    }

    @Test
    void aMissingMultiplierIsReportedOnlyOnceAMarkPriceIsKnown() {
        DailyPnlTracker t = tracker(0);
        // mark price comes first even though a last price was given
        assertEquals(ErrorType.MISSING_MARK_PRICE, errorOf(t, 110).getType());

        deliverMarkPrice(t, 105);
        // With multiplier 0 no contract was set, so the missing multiplier is reported once the
        // mark price is known.
        CalculationError error = errorOf(t, 110);
        assertEquals(ErrorType.MISSING_CONTRACT_MULTIPLIER, error.getType());
        assertEquals(Tags.MISSING_MULTIPLIER.getText(), error.getMessage());
    }
}
