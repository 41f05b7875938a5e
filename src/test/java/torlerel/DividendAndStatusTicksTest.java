/*
 * Checks several market data decoders. PageCache.parse4 reads a comma-separated dividend tick (the
 * getDividendTtm and getDividend values, a yyyyMMdd next date, then one more value) and
 * toCsvString writes it back. ExchangeTradingStatus reads halt state from flags, and two option
 * decoders turn binary payloads into values on an InstrumentState.
 */
package torlerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import app.marketdata.MarketDataType;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.TickRecord;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** Market data ticks: the dividend tick parsed and written back, exchange halt status bits, option open interest and volatility. */
class DividendAndStatusTicksTest {

    @Test
    void dividendTickParsedAndWrittenBackInTheSameOrder() {
        PageCache cache = PageCache.parse4(8, "1.5,0.4,20250314,0.41");
        assertEquals(1.5, cache.getDividendTtm());
        assertEquals(0.4, cache.getDividend());
        assertEquals("20250314", cache.formatNextDateCompact());
        // Round trip: the written text, parsed again, writes the same text, so field order and
        // empty slots survive.
        assertEquals(cache.toCsvString(), PageCache.parse4(8, cache.toCsvString()).toCsvString());
        assertTrue(cache.isNextDateOnOrAfter("20250314"));
        assertFalse(cache.isNextDateOnOrAfter("20250313"));
    }

    @Test
    void badOrMissingTokensLeaveOnlyThoseFieldsUnset() {
        PageCache cache = PageCache.parse4(8, "x,0.4,notadate");
        // An unreadable number is left at Double.MAX_VALUE, while 0.4 in the next slot still
        // parses.
        assertEquals(Double.MAX_VALUE, cache.getDividendTtm());
        assertEquals(0.4, cache.getDividend());
        assertNull(cache.getNextDate());
        assertFalse(cache.hasNoData());
        assertTrue(PageCache.parse4(8, null).hasNoData());
        assertTrue(cache.isNextDateOnOrAfter("19000101"), "no date known");
    }

    @Test
    void anEmptyFieldKeepsTheLaterFieldsInPlace() {
        PageCache cache = PageCache.parse4(8, "1.5,,20250314,0.41");
        // The empty second slot leaves only the dividend unset; the date still comes from the
        // third slot.
        assertEquals(Double.MAX_VALUE, cache.getDividend());
        assertEquals("20250314", cache.formatNextDateCompact());
        assertEquals(cache.toCsvString(), PageCache.parse4(8, cache.toCsvString()).toCsvString());
    }

    @Test
    void haltedWhenRegulatoryOrVolatilityBitSet() {
        // Flag 1 or 2 in the first argument marks a halt; flags 4 and 8 together (12) do not.
        assertTrue(new ExchangeTradingStatus(1, 0, 0).isHalted() && new ExchangeTradingStatus(2, 0, 1).isHalted());
        assertFalse(new ExchangeTradingStatus(4 | 8, 0, 2).isHalted());
        assertEquals(ExchangeTradingStatus$StatusBit.CLOSING, new ExchangeTradingStatus(8, 0, 3).getStatusBit());
        // Neither 99 nor -1 yields a status bit, while (8, 0, 3) yields CLOSING.
        assertFalse(new ExchangeTradingStatus(0, 0, 99).hasStatusBit());
        assertFalse(new ExchangeTradingStatus(0, 0, -1).hasStatusBit());
    }

    @Test
    void openInterestMessageStoresCallAndPut() {
        InstrumentState state = new InstrumentState(new Contract2(9, "IBM", ColumnFilter.OPT, "SMART", "USD"));
        OptionOpenInterest tick = new OptionOpenInterest();
        // The payload is two ints, call then put, written big-endian, which is ByteBuffer's
        // default order.
        tick.decodeMessage(1, null, ByteBuffer.allocate(8).putInt(1200).putInt(800).array(), state, 9, null, null);
        assertEquals(1200, state.getCallOpenInterest());
        assertEquals(800, state.getPutOpenInterest());
        // A four-byte payload holds only one int and leaves the call value at 1200.
        tick.decodeMessage(1, null, new byte[] {0, 0, 0, 5}, state, 9, null, null);
        assertEquals(1200, state.getCallOpenInterest(), "short message keeps the old values");
    }

    @Test
    void dailyVolatilityIsAnnualizedByTheRootOfTheTradingDays() {
        Contract2 contract = new Contract2(11, "ES", ColumnFilter.OPT, "CME", "USD");
        InstrumentState state = new InstrumentState(contract);
        // Subscription 3 is added with the text a=vol; the value decoded for id 3 is then read
        // under the key vol.
        contract.getTickRegistry().addSubscription(3, new TickSubscription("a=vol", contract));
        new OptionVolatilityAnnualized().decodeMessage(3, null, ByteBuffer.allocate(8).putDouble(0.01).array(), state, 11, MarketDataType.TOP, null);
        // Worked number: sqrt(252) is about 15.875, so a daily 0.01 becomes about 0.1587.
        assertEquals(0.01 * Math.sqrt(252), TickRecord.of(state, MarketDataType.TOP).getValue("vol"), 1e-12);
    }
}
