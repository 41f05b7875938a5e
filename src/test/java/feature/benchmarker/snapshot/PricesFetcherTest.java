package feature.benchmarker.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The prices fetcher: an empty price map is answered at once, and a destroyed fetcher fetches no more. */
class PricesFetcherTest {

    @Test
    void emptyMapGivesAnEmptySnapshotAtOnce() {
        List<PriceSnapshotRegistry> got = new ArrayList<>();
        PricesFetcher fetcher = new PricesFetcher(new PriceSnapshotMap(), got::add);
        new PricesFetchTask(fetcher).run();
        assertEquals(1, got.size());
        assertNotNull(got.get(0));
        assertTrue(got.get(0).getSnapshots().isEmpty());
    }

    @Test
    void destroyedFetcherSkipsTheScheduledRun() {
        List<PriceSnapshotRegistry> got = new ArrayList<>();
        PricesFetcher fetcher = new PricesFetcher(new PriceSnapshotMap(), got::add);
        fetcher.destroy();
        new PricesFetchTask(fetcher).run();
        assertTrue(got.isEmpty());
    }
}
