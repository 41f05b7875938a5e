/*
 * Checks NormalSizeDisplay in two ways. The first is how formatPrice writes a size, which depends
 * on the contract's FRACTIONAL flag. The second is which tick each side reports after a run of
 * quotes. A display is built for TopView.REGULAR with KeepAlivePreference.AS_IS. quote() writes
 * each snapshot into the contract's market data and into the book state for that same pair, so the
 * getters compare the newest quote with the one before it.
 */
package feature.market;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.Quantity;
import jutils.StringUtils;

/** The plain size display of a quote: sizes as whole or fractional numbers and the up/down tick of each side. */
class NormalSizeDisplayTest {

    /**
     * Static counter shared by every test in the class; contract() takes the current value and
     * then bumps it, so each contract built here gets its own id, starting at 933100.
     */
    private static int conid = 933_100;

    private static Contract2 contract(boolean fractional) {
        Contract2 c = new Contract2(conid++, "NSD", ColumnFilter.STOCK, "SMART", "USD");
        c.setFlag(Contract2.Flag.FRACTIONAL, fractional);
        return c;
    }

    private static NormalSizeDisplay display(Contract2 c) {
        return new NormalSizeDisplay(c, TopView.REGULAR, KeepAlivePreference.AS_IS);
    }

    @Test
    void sizesPrintWholeUnlessTheContractTradesFractions() {
        NormalSizeDisplay whole = display(contract(false));
        assertEquals("12", whole.formatPrice(12.4)); // cut to a whole size
        assertEquals("1,501", whole.formatPrice(Quantity.of(1500.75))); // rounded
        // Double.MAX_VALUE counts as no size at all and comes back as StringUtils.NO_VALUE instead
        // of a number.
        assertEquals(StringUtils.NO_VALUE, whole.formatPrice(Double.MAX_VALUE));
        NormalSizeDisplay fractional = display(contract(true));
        assertEquals("12.25", fractional.formatPrice(12.25));
        assertEquals("0.5", fractional.formatPrice(Quantity.of(0.5)));
    }

    /** A quote arrives for the contract, in the state the display reads. */
    private static TickSnapshot quote(Contract2 c, TickSnapshot s) {
        c.getMarketData().update(TopView.REGULAR, s);
        c.getMarketBook().getState(KeepAlivePreference.AS_IS).update(TopView.REGULAR, s);
        return s;
    }

    @Test
    void eachSideTicksUpOrDownAgainstItsPreviousQuote() {
        Contract2 c = contract(false);
        NormalSizeDisplay d = display(c);
        TickSnapshot s = quote(c, TickSnapshot.NONE.withAsk(10.5, 400).withBid(10, 100));
        assertEquals(ISizeDisplay.UpdateType.ZERO_TICK, d.getAskTick()); // nothing to compare with
        s = quote(c, s.withLast(10.2, 5));
        assertEquals(ISizeDisplay.UpdateType.ZERO_TICK, d.getLastTick()); // the first trade

        // Bid goes from 10 at 100 to 10.1 at 300, so price and size both rise; the next ask, 10.5
        // at 400 down to 10.4 at 200, makes both fall.
        s = quote(c, s.withBid(10.1, 300));
        assertEquals(ISizeDisplay.UpdateType.UP_TICK, d.getBidTick());
        assertEquals(ISizeDisplay.UpdateType.UP_TICK, d.getBidSizeTick());
        s = quote(c, s.withAsk(10.4, 200));
        assertEquals(ISizeDisplay.UpdateType.DOWN_TICK, d.getAskTick());
        assertEquals(ISizeDisplay.UpdateType.DOWN_TICK, d.getAskSizeTick());
        s = quote(c, s.withLast(10.1, 5));
        assertEquals(ISizeDisplay.UpdateType.DOWN_TICK, d.getLastTick());
        s = quote(c, s.withLast(10.3, 5));
        assertEquals(ISizeDisplay.UpdateType.UP_TICK, d.getLastTick());

        quote(c, s.withBid(10.1, 300));
        assertEquals(ISizeDisplay.UpdateType.ZERO_TICK, d.getBidTick()); // unchanged
        assertEquals(ISizeDisplay.UpdateType.ZERO_TICK, d.getBidSizeTick());
        s = quote(c, s.withBid(9.9, 0));
        assertEquals(ISizeDisplay.UpdateType.DOWN_TICK, d.getBidTick());
        s = quote(c, s.withBid(9.8, 50));
        assertEquals(ISizeDisplay.UpdateType.ZERO_TICK, d.getBidSizeTick()); // no size before
        // Ask size drops to zero and then returns as 70 at an unchanged price; with a zero size
        // before it, the size tick stays ZERO_TICK rather than UP_TICK.
        s = quote(c, s.withAsk(10.4, 0));
        quote(c, s.withAsk(10.4, 70));
        assertEquals(ISizeDisplay.UpdateType.ZERO_TICK, d.getAskSizeTick());
    }
}
