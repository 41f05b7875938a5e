package feature.mt.shared.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Contract history chains: backend lines parsed, entries split by corporate actions, ordered and selected, factors combined. */
class HistoryChainTest {
    private static ConidRef ref(String date, String factor) {
        return new ConidRef(7, date, null, null, null, factor, null, null, null);
    }

    @Test
    void backendLinesParsedByElementType() {
        assertEquals(new ChainEntry(3, "20200101", "20210101"), ChainEntry.parse("3,20200101,20210101", ChainElement.ChainElementType.CONC));
        ChainEntry sym = ChainEntry.parse("3,ABC,20210101", ChainElement.ChainElementType.CONSYM);
        assertEquals("ABC", sym.getThird());
        assertNull(ChainEntry.parse("3,a,", ChainElement.ChainElementType.CONC), "too few fields");
        assertNull(ChainEntry.parse("x,a,b", ChainElement.ChainElementType.CONC), "bad position");
    }

    @Test
    void splitActionSplitsTheEnclosingEntryAndLeavesTheSourceChain() {
        HistoryChain chain = HistoryChain.of(7);
        ChangeSet actions = new ChangeSet();
        actions.append(AdjustmentType.SPLITS, ref("20240115", "2"));
        actions.append(AdjustmentType.CASH_DIVIDENDS, ref("20240301", "0.9"));
        HistoryChain split = chain.copyWith(actions);
        assertEquals(2, split.size(), "cash dividends do not split");
        assertEquals(new ChainEntry(7, "20240115", "-1"), split.get(0));
        assertEquals(new ChainEntry(7, "-1", "20240112"), split.get(1), "older part ends the weekday before");
    }

    @Test
    void entriesOrderedOpenEndFirstAndSelectionAddsTheChainEnds() {
        HistoryChain chain = new HistoryChain();
        chain.add(new ChainEntry(1, "-1", "2019"));
        chain.add(new ChainEntry(3, "2021", "-1"));
        chain.add(new ChainEntry(2, "2019", "2021"));
        chain.sort();
        assertEquals(3, chain.getIds()[0]);
        assertTrue(chain.select(2));
        assertEquals(List.of(chain.get(2), chain.get(0)), chain.getSelection(), "the start entry gets the open end");
        assertTrue(chain.select(0));
        assertEquals(List.of(chain.get(0)), chain.getSelection(), "the end entry: nothing earlier");
        assertFalse(new HistoryChain().select(0));
    }

    @Test
    void olderFactorsDividedByLaterOnes() {
        ChangeSet mine = new ChangeSet();
        mine.append(AdjustmentType.SPLITS, ref("20240101", "0.5"));
        ChangeSet later = new ChangeSet();
        later.append(AdjustmentType.SPLITS, ref("20240201", "2"));
        later.append(AdjustmentType.SPLITS, ref("20240301", "4"));
        later.append(AdjustmentType.SPLITS, ref("20240101", "8"));
        assertEquals(0.0625, mine.combineWith(later).getEntry(0).getBar().getFactor(), 1e-9);
    }
}
