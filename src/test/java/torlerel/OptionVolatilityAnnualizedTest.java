package torlerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.marketdata.MarketDataType;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.TickRecord;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** The host's daily option volatility is annualized and kept under the name the subscription registered. */
class OptionVolatilityAnnualizedTest {

    private static byte[] vol(double v) {
        return ByteBuffer.allocate(8).putDouble(v).array();
    }

    @Test
    void volatilityIsAnnualizedAndStoredUnderTheRegisteredTickName() {
        Contract2 fop = new Contract2(501, "ES", ColumnFilter.FOP, "CME", "USD");
        InstrumentState state = new InstrumentState(fop);
        TorleRelRegistry.of(fop).addSubscription(42, new TickSubscription("a=vol", fop));
        AtomicInteger updates = new AtomicInteger();
        state.addUpdateListener(s -> updates.incrementAndGet());

        new OptionVolatilityAnnualized().decodeMessage(42, null, vol(0.01), state, 501, MarketDataType.TOP, null);

        assertEquals(2.52, TickRecord.of(state, MarketDataType.TOP).getValue("vol"), 1e-9);
        assertEquals(1, updates.get());
    }

    @Test
    void unknownRequestBadCodeOrShortMessageStoresNothing() {
        Contract2 fop = new Contract2(502, "NQ", ColumnFilter.FOP, "CME", "USD");
        InstrumentState state = new InstrumentState(fop);
        TorleRelRegistry.of(fop).addSubscription(7, new TickSubscription("novalue", fop));
        OptionVolatilityAnnualized tick = new OptionVolatilityAnnualized();

        assertEquals(Sentinel.HANDLED, tick.decodeMessage(99, null, vol(0.02), state, 502, null, null));
        assertEquals(Sentinel.HANDLED, tick.decodeMessage(7, null, vol(0.02), state, 502, null, null));
        assertEquals(Sentinel.HANDLED, tick.decodeMessage(7, null, new byte[4], state, 502, null, null));
        assertTrue(TickRecord.of(state, MarketDataType.TOP).getValues().isEmpty());

        assertTrue(tick.isValidFor(fop, null));
        assertFalse(tick.isValidFor(new Contract2(8, "IBM", ColumnFilter.OPT, "SMART", "USD"), null));
    }
}
