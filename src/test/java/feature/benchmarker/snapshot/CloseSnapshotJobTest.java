package feature.benchmarker.snapshot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jclient.Contract2;
import jclient.Record;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

import org.junit.jupiter.api.Test;

/** A benchmark snapshot fetch asks for close prices of the entries that need one and finishes once all are settled. */
class CloseSnapshotJobTest {

    private static int conid = 774500;

    private final Map<Contract2, PriceSnapshotEntry> map = new LinkedHashMap<>();

    private Contract2 entry(PricesSnapshot.Type type, TickSnapshot ticks) {
        Contract2 contract = new Contract2(conid++, "CLS", ColumnFilter.STOCK, "SMART", "USD");
        contract.getRecordSource().getState(KeepAlivePreference.AS_IS).update(null, ticks);
        map.put(contract, new PriceSnapshotEntry(contract, type));
        return contract;
    }

    private static double close(PriceSnapshotRegistry registry, Contract2 c) {
        return registry.getSnapshot(c).getClosePrice(Record.PriceUsage.SHOW_AS_IS);
    }

    @Test
    void closePricesAreFilledOnlyForEntriesThatNeedThem() {
        Contract2 closeOnly = entry(PricesSnapshot.Type.CLOSE, TickSnapshot.NONE.withDay(10, 12, 9, 11.25));
        Contract2 both = entry(PricesSnapshot.Type.MARK_AND_CLOSE,
                TickSnapshot.NONE.withDay(20, 22, 19, 21.5).withLast(21.75, 100));
        Contract2 markOnly = entry(PricesSnapshot.Type.MARK, TickSnapshot.NONE.withDay(30, 32, 29, 31).withLast(30.5, 100));
        PriceSnapshotRegistry registry = new PriceSnapshotRegistry(map);
        int[] finished = new int[1];
        registry.fetch(() -> finished[0]++);

        assertEquals(1, finished[0], "every close price was at hand, so the fetch ends at once and only once");
        assertEquals(11.25, close(registry, closeOnly), 1e-9);
        assertEquals(21.5, close(registry, both), 1e-9);
        assertEquals(Double.MAX_VALUE, close(registry, markOnly), "a mark-only entry asks for no close price");
        assertTrue(registry.getSnapshot(both).hasRequiredPrices());
    }

    @Test
    void theFetchWaitsForAMissingClosePriceUntilItsRequestEnds() throws Exception {
        Contract2 missing = entry(PricesSnapshot.Type.CLOSE, TickSnapshot.NONE);
        PriceSnapshotRegistry registry = new PriceSnapshotRegistry(map);
        CountDownLatch finished = new CountDownLatch(1);
        registry.fetch(finished::countDown);

        assertEquals(1, finished.getCount(), "not finished while the close price is still asked for");
        assertTrue(finished.await(15, TimeUnit.SECONDS), "finished once the request timed out");
        assertFalse(registry.getSnapshot(missing).hasRequiredPrices());
    }
}
