package feature.benchmarker.snapshot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

import org.junit.jupiter.api.Test;

/** A benchmark snapshot fetch fills each entry's mark price from the quote, the last price or the record's mark price. */
class PriceRefresherTest {

    private static int conid = 774100;

    private static InstrumentState stateOf(Contract2 contract) {
        return contract.getRecordSource().getState(KeepAlivePreference.AS_IS);
    }

    private static double fetchMark(PricesSnapshot.Type type, TickSnapshot ticks, double recordMark) {
        Contract2 contract = new Contract2(conid++, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
        InstrumentState state = stateOf(contract);
        state.update(null, ticks);
        state.setMarkPrice(recordMark);
        Map<Contract2, PriceSnapshotEntry> map = new LinkedHashMap<>();
        map.put(contract, new PriceSnapshotEntry(contract, type));
        PriceSnapshotRegistry registry = new PriceSnapshotRegistry(map);
        AtomicInteger finished = new AtomicInteger();
        registry.fetch(finished::incrementAndGet);
        assertEquals(1, finished.get(), "the fetch finishes once every entry is settled");
        return registry.getSnapshot(contract).getMarkPrice(Record.PriceUsage.SHOW_AS_IS);
    }

    @Test
    void theQuoteBecomesTheMarkPrice() {
        assertEquals(42.0, fetchMark(PricesSnapshot.Type.MARK, TickSnapshot.NONE.withLast(42.0, 100), 41.0), 1e-9);
    }

    @Test
    void withoutQuoteOrLastTheRecordsMarkPriceIsTaken() {
        assertEquals(12.5, fetchMark(PricesSnapshot.Type.MARK, TickSnapshot.NONE, 12.5), 1e-9);
    }

    @Test
    void aStrictMarkTakesTheGenericTickMarkNotAnotherQuote() {
        assertEquals(10.5, fetchMark(PricesSnapshot.Type.STRICT_MARK, TickSnapshot.NONE.withLast(10.51, 100), 10.5), 1e-9);
        assertEquals(10.5, fetchMark(PricesSnapshot.Type.STRICT_MARK, TickSnapshot.NONE.withLast(10.5, 100), 10.5), 1e-9);
    }
}
