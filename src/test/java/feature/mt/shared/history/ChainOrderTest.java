package feature.mt.shared.history;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A sorted history chain lists closed entries by descending from date, then by descending to date. */
class ChainOrderTest {

    private static List<Integer> sorted(ChainEntry... entries) {
        HistoryChain chain = new HistoryChain();
        for (ChainEntry e : entries) {
            chain.add(e);
        }
        chain.sort();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < chain.size(); i++) {
            ids.add(chain.get(i).getPosition());
        }
        return ids;
    }

    @Test
    void closedEntriesNewestFromFirstThenLaterTo() {
        assertEquals(List.of(3, 2, 1), sorted(new ChainEntry(1, "20190101", "20200101"),
                new ChainEntry(3, "20210101", "20220101"), new ChainEntry(2, "20200101", "20210101")));
        assertEquals(List.of(5, 4), sorted(new ChainEntry(4, "20200101", "20200601"), new ChainEntry(5, "20200101", "20201201")),
                "same from: later to first");
    }
}
