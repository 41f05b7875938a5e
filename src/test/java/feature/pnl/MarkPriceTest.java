/*
 * Tests how a mark price from a market rule result reaches a daily P&L tracker through a rule
 * consumer and its update handler, so the tracker recalculates and tells its listeners. Null,
 * failed or empty results change nothing. It also checks that a failing calculation reports the
 * first missing input, the mark price before the contract multiplier.
 */
package feature.pnl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import feature.evrule.CalculationError.ErrorType;
import feature.evrule.CalculationFailure;
import feature.evrule.MarketRuleResult;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import org.junit.jupiter.api.Test;
import talnozo.Fraction;
import talrenex.calc.ErrorCollector;

/** Daily P&L from a mark price rule, and the error shown when the P&L cannot be calculated. */
class MarkPriceTest {

    private final Contract2 contract = new Contract2(4242, "XYZ", ColumnFilter.FUT, "CME", "USD");
    /**
     * The tracker holds 2 at midnight and 2 now, so its P&L depends only on the mark price against
     * the midnight price.
     */
    private final DailyPnlTracker calc = new DailyPnlTracker(new AccountSpec("U1"), midnight(2), Quantity.of(2), 4242, 0, false,
            DailyPnLCalculator.Owner.ContractTrades);
    private final AtomicInteger told = new AtomicInteger();
    /**
     * The consumer feeds calc through the handler, whose AtomicBoolean starts false here.
     */
    private final PnlRuleConsumer consumer = new PnlRuleConsumer(new PnlAccountUpdateHandler(calc, new AtomicBoolean()), contract);

    private static DailyPnlData midnight(long position) {
        DailyPnlData data = new LiveDailyPnlData(DailyPnLData$InitType.LIVE);
        data.setPositionAtMidnight(Quantity.of(position));
        data.setTradedQty(Quantity.of(0));
        return data;
    }

    /**
     * An unknown last price makes the calculation fail; the collector then holds the error naming
     * the missing input, and its type is returned.
     */
    private ErrorType failure() {
        ErrorCollector errors = new ErrorCollector();
        assertEquals(Double.MAX_VALUE, calc.calculate(Double.MAX_VALUE, true, errors, null));
        return errors.getError().getType();
    }

    @Test
    void aMarkPriceRuleRecalculatesAndTellsListeners() {
        contract.setMultiplier(50);
        calc.setContract(contract);
        calc.setPriceAtMidnight(100, null);
        calc.addListener(told::incrementAndGet);
        consumer.accept(new MarketRuleResult(Fraction.of(101.5)));
        assertEquals(1, told.get());
        // The received price is stored on the tracker and read back through the static accessor.
        assertEquals(101.5, DailyPnLCalculator.getMarkPrice(calc));
        // 2 x (101.5 - 100) x 50
        assertEquals(150, calc.calculateValue(0, null), 1e-9);
    }

    @Test
    void errorsAndMissingPricesAreIgnored() {
        calc.addListener(told::incrementAndGet);
        consumer.accept(null);
        consumer.accept(new MarketRuleResult(new CalculationFailure("no rule", ErrorType.MISSING_MARK_PRICE)));
        consumer.accept(new MarketRuleResult((talnozo.Numeric) null));
        // None of these results reached the listener, and the mark price stays Double.MAX_VALUE,
        // the value for unknown.
        assertEquals(0, told.get());
        assertEquals(Double.MAX_VALUE, DailyPnLCalculator.getMarkPrice(calc));
    }

    @Test
    void theFirstMissingInputNamesTheError() {
        assertEquals(ErrorType.MISSING_MARK_PRICE, failure());
        DailyPnLCalculator.setMarkPrice(calc, 101);
        // A Double.MAX_VALUE multiplier counts as missing; with the mark price now set, the
        // reported error moves on to the multiplier.
        contract.setMultiplier(Double.MAX_VALUE);
        calc.setContract(contract);
        assertEquals(ErrorType.MISSING_CONTRACT_MULTIPLIER, failure());
    }
}
