/*
 * Tests the average-cost calculator against a stub opening position. It replays trades that open,
 * add to, close, reverse and amend a position, checking the average and total cost after each
 * step, and it also checks the static average-price conversion. Double.MAX_VALUE is the unknown
 * value throughout: an unset average, a missing mark, or a trade with no price.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ia.PnlParams;
import ia.PricingType;
import jalrotor.position.PositionBook;
import jalrotor.position.PositionInfo;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import talrenex.calc.CalcResult;

/** The average cost and total cost of a position as trades open, close and reverse it, and the average price read from a cost. */
class PnlAvgCostCalculatorTest {

    /**
     * Each params call takes the next conid, so every call builds a distinct contract.
     */
    private static int conid = 77100;

    /** The opening position the calculator starts from; keeps the average cost it is given back. */
    private static final class Opening implements PositionInfo {
        final Quantity position;
        final double marketValue;
        /**
         * Starts at MAX_VALUE so a test can tell whether the calculator ever applied an average to
         * the opening.
         */
        double appliedAvgCost = Double.MAX_VALUE;

        Opening(Quantity position, double marketValue) {
            this.position = position;
            this.marketValue = marketValue;
        }

        @Override
        public Quantity position() {
            return position;
        }

        @Override
        public double marketValue() {
            return marketValue;
        }

        @Override
        public boolean isRecalculable() {
            return true;
        }

        @Override
        public void applyAvgCost(double avgCost, boolean primary) {
            appliedAvgCost = avgCost;
        }

        @Override
        public int getAccountId() {
            return 1;
        }

        @Override
        public String getAccountCode() {
            return "U1";
        }

        @Override
        public PositionBook getBook() {
            // Throws, so a calculator that read the book would fail the test.
            throw new UnsupportedOperationException("not read by the calculator");
        }
    }

    private static PnlParams params(double multiplier) {
        Contract2 c = new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        c.setMultiplier(multiplier);
        return PnlParams.of(c);
    }

    private static PnlAvgCostCalculator flat(PnlParams params) {
        // A flat opening with no mark, so there is no average until a trade opens a position.
        return new PnlAvgCostCalculator(ClientContext.instance(), params, new Opening(Quantity.ZERO, Double.MAX_VALUE), null);
    }

    /**
     * Incremented for every trade, giving each one a distinct key and exec id.
     */
    private static int seq;

    private static PnlTrade trade(double qty, double price, double fee) {
        // The fee is passed inside the HeaderPanel argument.
        return new PnlTrade(new TradeKey("t", ++seq), "U1", 0L, qty, price, "e" + seq, TradeOrigin.TRADE, new HeaderPanel(fee, null), Double.MAX_VALUE);
    }

    @Test
    void buysAverageTheCostAndSellsKeepItUntilFlat() {
        PnlAvgCostCalculator calc = flat(params(1));
        assertEquals(Double.MAX_VALUE, calc.getAvgCost()); // a flat opening has no average
        calc.applyTrade(trade(100, 10, 5));
        // 100 × 10 + 5 fee = 1005 over 100 shares gives 10.05.
        assertEquals(10.05, calc.getAvgCost(), 1e-9); // fee included
        assertEquals(1005, calc.getTotalCost(), 1e-9);
        calc.applyTrade(trade(50, 12, 0));
        // Adding 50 at 12 makes 1005 + 600 = 1605 over 150 shares.
        assertEquals(1605 / 150.0, calc.getAvgCost(), 1e-9); // weighted by the position held
        // The sale takes its proceeds of 30 × 15 = 450 off the total cost, from 1605 to 1155,
        // while the average stays at 10.7.
        calc.applyTrade(trade(-30, 15, 0));
        assertEquals(1605 / 150.0, calc.getAvgCost(), 1e-9); // a closing trade keeps the average
        assertEquals(1155, calc.getTotalCost(), 1e-9);
        // Selling the remaining 120 flattens the position.
        calc.applyTrade(trade(-120, 11, 0));
        assertEquals(Double.MAX_VALUE, calc.getAvgCost()); // flat again: no average
    }

    @Test
    void aSellLargerThanThePositionClosesItAndOpensAShortAtTheTradePrice() {
        PnlAvgCostCalculator calc = flat(params(1));
        calc.applyTrade(trade(100, 10, 0));
        calc.applyTrade(trade(-150, 12, 15)); // 100 close, 50 open short; fee split 10 / 5
        // The new -50 short at 12 carries its 5 share of the fee: (-600 + 5) / -50 = 11.9.
        assertEquals((-50 * 12 + 5) / -50.0, calc.getAvgCost(), 1e-9);
        // Buy cost 1000, minus sale value 1800, plus the full fee of 15, gives -785.
        assertEquals(1000 - 1800 + 15, calc.getTotalCost(), 1e-9);
        calc.applyTrade(trade(-50, 13, 0)); // adding to the short averages it
        // The -595 short cost plus -650 over -100 shares gives 12.45.
        assertEquals((-595 - 650) / -100.0, calc.getAvgCost(), 1e-9);
    }

    @Test
    void aLaterCommissionIsSpreadOverTheOpenPositionOnly() {
        PnlAvgCostCalculator calc = flat(params(1));
        PnlTrade buy = trade(100, 10, 0);
        calc.applyTrade(buy);
        // The same key sent again with a fee of 5 adds the commission to the open position's cost,
        // giving the same 10.05 as a fee paid upfront.
        calc.applyTradeWithContext(new PnlTrade(buy.key(), "U1", 0L, 100, 10, "e", TradeOrigin.TRADE, new HeaderPanel(5, null), Double.MAX_VALUE), null);
        assertEquals(10.05, calc.getAvgCost(), 1e-9);
        assertEquals(1005, calc.getTotalCost(), 1e-9);
        PnlTrade sell = trade(-30, 12, 0);
        calc.applyTrade(sell);
        // The fee of 3 on the closing sale goes into the total cost but not the average.
        calc.applyTradeWithContext(new PnlTrade(sell.key(), "U1", 0L, -30, 12, "e", TradeOrigin.TRADE, new HeaderPanel(3, null), Double.MAX_VALUE), null);
        assertEquals(10.05, calc.getAvgCost(), 1e-9); // the fee of a closing trade leaves the average
        assertEquals(1005 - 360 + 3, calc.getTotalCost(), 1e-9);
        PnlTrade ignored = trade(-30, 12, 50);
        ignored.setIgnored(true);
        // An ignored trade leaves the total at 648 despite its fee of 50.
        calc.applyTradeWithContext(ignored, null);
        assertEquals(648, calc.getTotalCost(), 1e-9);
    }

    @Test
    void anAmendmentOfTheLastTradeSwapsItsCostAndNoOtherTradeIsAmended() {
        PnlAvgCostCalculator calc = flat(params(1));
        calc.applyTrade(trade(100, 9, 0));
        PnlTrade last = trade(100, 10, 0);
        calc.applyTrade(last);
        assertEquals(9.5, calc.getAvgCost(), 1e-9);
        // updateTrade accepts the trade whose key matches the last one applied and replaces that
        // trade's effect with the new price.
        assertTrue(calc.updateTrade(new PnlTrade(last.key(), "U1", 0L, 100, 11, "e", TradeOrigin.TRADE, HeaderPanel.NONE, Double.MAX_VALUE)));
        assertEquals(10, calc.getAvgCost(), 1e-9); // (900 + 1100) / 200
        assertEquals(2000, calc.getTotalCost(), 1e-9);
        assertTrue(calc.updateTrade(new PnlTrade(last.key(), "U1", 0L, 50, 11, "e", TradeOrigin.TRADE, HeaderPanel.NONE, Double.MAX_VALUE)));
        assertEquals((900 + 550) / 150.0, calc.getAvgCost(), 1e-9); // quantity amended too
        assertEquals(1450, calc.getTotalCost(), 1e-9);
        assertFalse(calc.updateTrade(trade(100, 1, 0))); // not the last trade
        assertEquals(1450, calc.getTotalCost(), 1e-9);
        assertTrue(calc.updateTrade(new PnlTrade(last.key(), "U1", 0L, -100, 11, "e", TradeOrigin.TRADE, HeaderPanel.NONE, Double.MAX_VALUE)));
        assertEquals(Double.MAX_VALUE, calc.getAvgCost()); // amended to flatten
    }

    @Test
    void theOpeningAverageIsWorkedOutAgainFromTheMarkAndTheDaysTrades() {
        // Holds 100 marked at 12, with no known cost.
        Opening opening = new Opening(Quantity.of(100L), 12);
        PnlAvgCostCalculator calc = new PnlAvgCostCalculator(ClientContext.instance(), params(1), opening, null);
        assertEquals(12, calc.getAvgCost(), 1e-9); // the mark stands for the unknown opening cost
        PnlTrade unpriced = trade(30, Double.MAX_VALUE, 0);
        // The recalculation works out an opening average from the mark and the priced trades,
        // applies it to the opening, and then replays the day's trades on top of it.
        calc.recalculateAvgCost(java.util.List.of(trade(100, 3, 0), trade(50, 4, 0), unpriced), null);
        assertEquals(1.0, opening.appliedAvgCost, 1e-9); // ((150 - 100) * 12 - 500) / 100; the unpriced trade left out
        // The unpriced 30 adds neither cost nor quantity, so the divisor is 100 + 150 = 250.
        assertEquals((100 * 1.0 + 300 + 200) / 250, calc.getAvgCost(), 1e-9); // then the trades are replayed on it
    }

    @Test
    void anOpeningWithoutAMarkKeepsTheAverageUndefinedWhenAddedTo() {
        // A held position with an unknown mark leaves the total cost unknown, whatever is added to
        // it.
        PnlAvgCostCalculator calc = new PnlAvgCostCalculator(ClientContext.instance(), params(1), new Opening(Quantity.of(100L), Double.MAX_VALUE), null);
        calc.applyTrade(trade(100, 10, 0));
        assertEquals(Double.MAX_VALUE, calc.getAvgCost()); // not 1000 / 200, as if the 100 held cost nothing
    }

    @Test
    void anAveragePriceIsTheCostPerMultiplierAndABondsIsAlsoPerFactor() {
        PnlParams stock = params(100);
        // 1000 and 100 give 10 for a stock whose multiplier is 100.
        assertEquals(10, PnlAvgCostCalculator.calculateAvgPrice(1000, 100, stock, false, null).getValue(), 1e-9);
        // A negative result is refused unless the fourth argument is true, and then it keeps its
        // sign.
        assertFalse(PnlAvgCostCalculator.calculateAvgPrice(-1000, 100, stock, false, null).hasValue()); // negative refused
        assertEquals(-10, PnlAvgCostCalculator.calculateAvgPrice(-1000, 100, stock, true, null).getValue(), 1e-9);
        PnlParams bond = new PnlParams(conid++, null, PricingType.BOND, 10, 10, false, false);
        // 1000 / 10 = 100, divided by the factor 0.5, gives 200.
        assertEquals(200, PnlAvgCostCalculator.calculateAvgPrice(1000, 10, bond, false, new BondFactor(1, 0.5)).getValue(), 1e-9);
        // A bond with no factor, or with a factor of zero, yields no value.
        CalcResult noFactor = PnlAvgCostCalculator.calculateAvgPrice(1000, 10, bond, false, null);
        assertFalse(noFactor.hasValue());
        assertFalse(PnlAvgCostCalculator.calculateAvgPrice(1000, 10, bond, false, new BondFactor(1, 0)).hasValue());
    }
}
