package torlerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.marketdata.MarketDataType;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.TickRecord;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** A fund's support data message is read as key=value fields and merged into the fund's support row. */
class MutualFundSupportTickTest {

    private static byte[] msg(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] m = new byte[4 + body.length];
        System.arraycopy(body, 0, m, 4, body.length);
        return m;
    }

    @Test
    void fieldsOfLaterMessagesMergeIntoTheSupportRow() {
        InstrumentState state = new InstrumentState(new Contract2(900, "VFIAX", ColumnFilter.FUND, "FUNDSERV", "USD"));
        AtomicInteger updates = new AtomicInteger();
        state.addUpdateListener(s -> updates.incrementAndGet());
        MutualFundSupportTick tick = new MutualFundSupportTick();

        tick.decodeMessage(1, null, msg("minInvest=3000;load=none\nfee=0.04"), state, 900, MarketDataType.TOP, null);
        tick.decodeMessage(1, null, msg("fee=0.05"), state, 900, MarketDataType.TOP, null);

        RowModel row = TickRecord.of(state, MarketDataType.TOP).getSupportData();
        assertEquals("3000", row.get("minInvest"));
        assertEquals("none", row.get("load"));
        assertEquals("0.05", row.get("fee"));
        assertEquals(2, updates.get());
    }

    @Test
    void messageWithoutFieldsKeepsRowAndFiresNothing() {
        InstrumentState state = new InstrumentState(new Contract2(901, "VTSAX", ColumnFilter.FUND, "FUNDSERV", "USD"));
        AtomicInteger updates = new AtomicInteger();
        state.addUpdateListener(s -> updates.incrementAndGet());
        MutualFundSupportTick tick = new MutualFundSupportTick();
        tick.decodeMessage(1, null, new byte[3], state, 901, MarketDataType.TOP, null);
        tick.decodeMessage(1, null, msg("\n\n"), state, 901, MarketDataType.TOP, null);
        assertNull(TickRecord.of(state, MarketDataType.TOP).getSupportData());
        assertEquals(0, updates.get());

        assertEquals("FUNDDATA", tick.getSourceName(state.getContract()));
        assertEquals("NYSE", tick.getSourceName(new Contract2(8, "IBM", ColumnFilter.STOCK, "NYSE", "USD")));
    }
}
