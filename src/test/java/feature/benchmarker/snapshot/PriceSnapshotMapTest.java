package feature.benchmarker.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** Benchmark price snapshots: counting the instruments needing close and mark prices, and when an entry has the prices it needs. */
class PriceSnapshotMapTest {
    private static final Contract2 IBM = new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 SPX = new Contract2(2, "SPX", ColumnFilter.IND, "CBOE", "USD");

    @Test
    void countsFollowTheStoredTypes() {
        PriceSnapshotMap map = new PriceSnapshotMap(PricesSnapshot.Type.MARK_AND_CLOSE, List.of(IBM, IBM, SPX));
        assertEquals(2, map.size());
        assertEquals(2, map.getCloseCount());
        assertEquals(2, map.getMarkCount());
        map.put(IBM, PricesSnapshot.Type.CLOSE);
        assertEquals(2, map.getMarkCount(), "replacing a key does not recount");
        map.remove(SPX);
        assertEquals(1, map.getCloseCount());
        assertEquals(1, map.getMarkCount());
        map.clear();
        assertEquals(0, map.getCloseCount() + map.getMarkCount());
    }

    @Test
    void entryCompleteOnceTheNeededPricesAreSet() {
        PriceSnapshotEntry both = new PriceSnapshotEntry(IBM, PricesSnapshot.Type.MARK_AND_CLOSE);
        both.setClosePrice(10);
        assertFalse(both.hasRequiredPrices());
        both.setMarkPrice(11);
        assertTrue(both.hasRequiredPrices());
        PriceSnapshotEntry close = new PriceSnapshotEntry(IBM, PricesSnapshot.Type.CLOSE);
        close.setClosePrice(10);
        assertTrue(close.hasRequiredPrices(), "mark not needed");
        assertFalse(new PriceSnapshotEntry(IBM, PricesSnapshot.Type.STRICT_MARK).hasRequiredPrices());
    }
}
