package feature.mt.shared.history;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A contract's history chain: entries sorted newest first, and split where an adjustment applies. */
class HistoryChainTest {

    @Test
    void openEndedEntriesSortNewestFirst() {
        HistoryChain chain = new HistoryChain();
        chain.add(new ChainEntry(1, "20210101", HistoryChain.NO_CONID));
        chain.add(new ChainEntry(2, "20200101", HistoryChain.NO_CONID));
        chain.sort();
        assertEquals("20210101", chain.get(0).getFrom());
    }

    @Test
    void theActionDateStaysInTheSplitChain() {
        ChangeSet changes = new ChangeSet();
        changes.append(AdjustmentType.SPLITS, new ConidRef(7, "20240315", null, null, null, "2", null, null, null));
        HistoryChain split = HistoryChain.of(7).copyWith(changes);
        assertEquals(2, split.size());
        // from is exclusive, so the newer part holds the action date only when it starts before it
        assertTrue(split.get(0).getFrom().compareTo("20240315") < 0, split.toString());
    }
}
