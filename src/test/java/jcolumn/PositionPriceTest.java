/*
 * Exercises PositionCalculator on contracts whose internally managed market state and ordinary
 * market data are both fed a last trade and a close. getTradeRange gives the last price times the
 * multiplier with the traded size. When there is no price, it takes the close of a reference
 * contract, prices a combo from its legs, and otherwise returns PositionValue.EMPTY.
 * getPositionPriceFor2 prefers the tracked instrument's price over the position's own.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jclient.Contract2;
import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jtable.row.PositionCalculator;

/** The price a position is valued at: the trade range of a contract and the position price read from the market. */
class PositionPriceTest {

    /**
     * A static counter giving every contract its own conid.
     */
    private static int conid = 9100;

    /**
     * The multiplier scales the prices that getTradeRange and getPositionPriceFor2 report.
     */
    private static Contract2 contract(ColumnFilter type, double multiplier) {
        Contract2 c = new Contract2(conid++, "AAA", type, "SMART", "USD");
        c.setMultiplier(multiplier);
        return c;
    }

    /** The state the position columns read (kept alive internally), with a last trade and a close. */
    private static void trade(Contract2 c, double last, long size, double close) {
        // Double.MAX_VALUE fills the day fields these tests do not use. Passed as the last price,
        // it stands for no trade.
        c.getMarketBook().getState(KeepAlivePreference.MANAGED_INTERNALLY)
                .update(TopView.REGULAR, TickSnapshot.NONE.withDay(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, close).withLast(last, size));
        c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(last, size));
    }

    @Test
    void tradeRangeIsTheMarketValueAndSizeOfTheContract() {
        Contract2 stock = contract(ColumnFilter.STOCK, 1);
        trade(stock, 25.5, 300, 24);
        // The stock's multiplier of 1 leaves the last price of 25.5 as it is, and the size 300 is
        // carried along.
        assertEquals("PositionValue[25.5 x 300]", PositionCalculator.getTradeRange(stock, null).toString()); // price and size
        Contract2 future = contract(ColumnFilter.FUT, 50);
        trade(future, 10, 2, 9);
        // A last of 10 times a multiplier of 50 gives 500.
        assertEquals(500, PositionCalculator.getTradeRange(future, null).getValue()); // price times multiplier
    }

    @Test
    void withoutAPriceTheReferenceContractsCloseIsTaken() {
        Contract2 unpriced = contract(ColumnFilter.STOCK, 1);
        Contract2 reference = contract(ColumnFilter.OPT, 100); // not a traded type code: a reference
        trade(reference, Double.MAX_VALUE, 0, 3.25);
        // The unpriced stock takes the reference's close of 3.25, with a size of 0.
        assertEquals("PositionValue[3.25 x 0]", PositionCalculator.getTradeRange(unpriced, reference).toString());
        Contract2 tradedStock = contract(ColumnFilter.STOCK, 1);
        trade(tradedStock, Double.MAX_VALUE, 0, 7);
        // A stock has no reference role, so its close of 7 is not used.
        assertSame(PositionValue.EMPTY, PositionCalculator.getTradeRange(unpriced, tradedStock)); // not a reference
        assertSame(PositionValue.EMPTY, PositionCalculator.getTradeRange(unpriced, null));
        assertSame(PositionValue.EMPTY, PositionCalculator.getTradeRange(null, reference));
    }

    @Test
    void comboIsPricedFromItsLegsAndHasNoSize() {
        Contract2 bought = contract(ColumnFilter.STOCK, 1);
        Contract2 sold = contract(ColumnFilter.STOCK, 1);
        trade(bought, 30, 100, 29);
        trade(sold, 12, 100, 11);
        Contract2 combo = contract(ColumnFilter.COMBO, 1);
        ComboDefinition legs = new ComboDefinition();
        legs.addLeg(2, bought);
        legs.addLeg(-1, sold);
        combo.setComboDefinition(legs);
        // The combo reports a size of 0 even though each leg traded 100.
        assertEquals("PositionValue[48.0 x 0]", PositionCalculator.getTradeRange(combo, null).toString()); // 2 x 30 - 12
    }

    @Test
    void positionPriceReadsTheTrackedInstrumentFirst() {
        Contract2 own = contract(ColumnFilter.FUT, 10);
        Contract2 tracked = contract(ColumnFilter.STOCK, 1);
        trade(own, 6, 5, 5);
        trade(tracked, 40, 5, 39);
        // Alone, the future's last of 6 times its multiplier of 10 gives 60. With a tracked stock,
        // that stock's last of 40 is returned instead.
        assertEquals(60, PositionCalculator.getPositionPriceFor2(Instrument.of(own), null).getPrice());
        assertEquals(40, PositionCalculator.getPositionPriceFor2(Instrument.of(own), Instrument.of(tracked)).getPrice());
        // A contract that was never fed a trade gives TimedPrice.EMPTY.
        assertSame(TimedPrice.EMPTY, PositionCalculator.getPositionPriceFor2(Instrument.of(contract(ColumnFilter.STOCK, 1)), null));
    }
}
