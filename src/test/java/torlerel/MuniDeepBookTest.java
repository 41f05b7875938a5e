package torlerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import jclient.Contract2;
import jclient.InstrumentState;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** A bond's deep book message fills the dealer quotes of each side and tells the state's listeners. */
class MuniDeepBookTest {

    private static InstrumentState bondState() {
        return new InstrumentState(new Contract2(77, "MUNI1", ColumnFilter.BOND, "SMART", "USD"));
    }

    @Test
    void depthMessageFillsBidsAndAsksWithSizesAndSkipsEmptySlots() {
        InstrumentState state = bondState();
        AtomicInteger updates = new AtomicInteger();
        state.addUpdateListener(s -> updates.incrementAndGet());
        byte[] msg = ByteBuffer.allocate(4 + 3 * 12).putInt(1)
                .putInt(5).putFloat(101.5f).putFloat(250f)     // dealer 5 bids 250 @ 101.5
                .putInt(-7).putFloat(102.25f).putFloat(100f)   // dealer 7 asks 100 @ 102.25
                .putInt(0).putFloat(99f).putFloat(10f)          // empty slot
                .array();
        assertEquals(Sentinel.HANDLED, new MuniDeepBook().decodeMessage(1, null, msg, state, 77, null, null));

        OrderRowModel book = state.getMarketDepth().getBondBook();
        List<OrderRow> bids = book.getQuotes(MuniDeepBookData$Type.BID);
        List<OrderRow> asks = book.getQuotes(MuniDeepBookData$Type.ASK);
        assertEquals(1, bids.size());
        assertEquals(101.5, bids.get(0).getPrice(), 1e-9);
        assertEquals(250, bids.get(0).getSize().doubleValue(), 1e-9);
        assertEquals(5, bids.get(0).getDealerId());
        assertEquals(1, asks.size());
        assertEquals(102.25, asks.get(0).getPrice(), 1e-9);
        assertEquals(7, asks.get(0).getDealerId());
        assertEquals(1, updates.get());
    }

    @Test
    void priceRecordsReplaceTheBookAndBadMessagesLeaveItEmpty() {
        InstrumentState state = bondState();
        MuniDeepBook tick = new MuniDeepBook();
        OrderRowModel book = state.getMarketDepth().getBondBook();
        tick.decodeMessage(1, null, ByteBuffer.allocate(16).putInt(3).putFloat(100f).putInt(-4).putFloat(-1f).array(),
                state, 77, null, null);
        assertEquals(1, book.getQuotes(MuniDeepBookData$Type.BID).size());
        assertNull(book.getQuotes(MuniDeepBookData$Type.BID).get(0).getSize(), "price records carry no size");
        assertTrue(book.getQuotes(MuniDeepBookData$Type.ASK).isEmpty(), "price -1 marks an empty slot");

        // a count other than 1 matches no format; a truncated depth record fails: both clear the book
        tick.decodeMessage(1, null, ByteBuffer.allocate(16 + 12).putInt(2).array(), state, 77, null, null);
        assertTrue(book.getQuotes(MuniDeepBookData$Type.BID).isEmpty());
        tick.decodeMessage(1, null, ByteBuffer.allocate(4 + 8).putInt(1).putInt(3).putFloat(100f).array(), state, 77, null, null);
        assertTrue(book.getQuotes(MuniDeepBookData$Type.BID).isEmpty());
    }

    @Test
    void onlyUnblockedBondsAreValid() {
        MuniDeepBook tick = new MuniDeepBook();
        Contract2 bond = new Contract2(77, "MUNI1", ColumnFilter.BOND, "SMART", "USD");
        assertTrue(tick.isValidFor(bond, null));
        assertFalse(tick.isValidFor(new Contract2(8, "IBM", ColumnFilter.STOCK, "SMART", "USD"), null));
        bond.setFlag(Contract2.Flag.BLOCKED, true);
        assertFalse(tick.isValidFor(bond, null));
    }
}
